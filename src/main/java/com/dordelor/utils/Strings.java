/*
 * Holds fixed in-app text for several languages in static key-to-text tables and returns the entry
 * for the language saved in the app's preferences. It also offers small helpers for emptiness
 * checks, for joining values with delimiters and for URL form encoding. The static initializer
 * fills each translated table, then registers the tables under two-letter language codes in
 * stringsAll, so a lookup goes from preferences to language code to table to key. The tables are
 * built once when the class loads, and the helpers share no state with them except the UTF8
 * charset name used by the two URL methods.
 */
package com.dordelor.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * All members are static, so callers use the class without creating an instance.
 */
public class Strings {
    /**
     * Charset name passed to URLEncoder and URLDecoder; both URL helpers rely on it naming an
     * encoding the platform supports.
     */
    private static String UTF8 = "utf-8";
    /**
     * Maps a language code to its key-to-text table. The value type is a raw Map, so an inner
     * lookup yields an Object, which is why getString calls toString on it. Several codes point at
     * the very same table instance, so editing one shared table changes the text for every code
     * registered to it.
     */
    private static Map<String, Map> stringsAll = new HashMap<String, Map>();
    /**
     * English text, used for en and, through the registrations below, for several other codes as
     * well.
     */
    private static Map<String, String> stringsEN = new HashMap<String, String>();
    private static Map<String, String> stringsPT = new HashMap<String, String>();
    private static Map<String, String> stringsDE = new HashMap<String, String>();
    private static Map<String, String> stringsTR = new HashMap<String, String>();
    private static Map<String, String> stringsES = new HashMap<String, String>();
    private static Map<String, String> stringsFR = new HashMap<String, String>();
    private static Map<String, String> stringsIT = new HashMap<String, String>();
    private static Map<String, String> stringsNL = new HashMap<String, String>();

    static {
        // The en, de, es and pt tables are each filled with the same 38 keys, so a key present in
        // one is present in all four. A key added to only one table makes getString fail for the
        // languages whose table lacks it.
        stringsEN.put("app_name", "1001 Games Girls");
        stringsEN.put("more", "More");
        stringsEN.put("no", "No");
        stringsEN.put("yes", "Yes");
        stringsEN.put("ok", "OK");
        stringsEN.put("all_games", "All Games");
        stringsEN.put("last_played_games", "Last Played");
        stringsEN.put("recommended_games", "Recommended");
        stringsEN.put("loading", "Loading…");
        stringsEN.put("internet_btn", "Try Again");
        stringsEN.put("internet_message", "This app needs internet to run properly");
        stringsEN.put("points_message", "Congratulations! You won:");
        stringsEN.put("points", "tap tokens!");
        stringsEN.put("rate_now", "Rate Now");
        stringsEN.put("rate_later", "Later");
        stringsEN.put("rate_message", "We hope you like our games and we want your opinion.");
        stringsEN.put("share_title", "Share with…");
        stringsEN.put("share_subject", "101 Tap Duels");
        stringsEN.put("share_text", "Play over 101 Friv Games:");
        stringsEN.put("exit_message", "Are you sure you want to exit?");
        stringsEN.put("sign_in_failed", "Failed to sign in. Please check your network connection and try again.");
        stringsEN.put("app_misconfigured", "The application is incorrectly configured. Check that the package name and signing certificate match the client ID created in Developer Console. Also, if the application is not yet published, check that the account you are trying to sign in with is listed as a tester account. See logs for more information.");
        stringsEN.put("license_failed", "License check failed.");
        stringsEN.put("unknown_error", "Unknown error.");
        stringsEN.put("gamehelper_sign_in_failed", "Failed to sign in. Please check your network connection and try again.");
        stringsEN.put("gamehelper_app_misconfigured", "The application is incorrectly configured. Check that the package name and signing certificate match the client ID created in Developer Console. Also, if the application is not yet published, check that the account you are trying to sign in with is listed as a tester account. See logs for more information.");
        stringsEN.put("gamehelper_license_failed", "License check failed.");
        stringsEN.put("gamehelper_unknown_error", "Unknown error.");
        stringsEN.put("google_games_not_sign_in", "Failed to sign in. Please try again later.");
        stringsEN.put("signin_failure", "Unable to sign in.");
        stringsEN.put("signin_other_error", "There was an issue with sign-in, please try again later.");
        stringsEN.put("invite_message", "Playing with friends is more fun. Invite them and beat their scores!");
        stringsEN.put("invite_now", "Invite Friends");
        stringsEN.put("leaderboard", "Leaderboard");
        stringsEN.put("leaderboard_global", "GLOBAL");
        stringsEN.put("leaderboard_friends", "FRIENDS");
        stringsEN.put("no_highscores_message", "This game has no highscore!");
        stringsEN.put("guest", "GUEST");
        // German table, registered only under de.
        stringsDE.put("app_name", "1001 Games Girls");
        stringsDE.put("more", "Mehr");
        stringsDE.put("no", "Nein");
        stringsDE.put("yes", "Ja");
        stringsDE.put("ok", "OK");
        stringsDE.put("all_games", "Alle Spiele");
        stringsDE.put("last_played_games", "Zuletzt gespielt");
        stringsDE.put("recommended_games", "Empfohlen");
        stringsDE.put("loading", "Wird geladen…");
        stringsDE.put("internet_btn", "Nochmal versuchen");
        stringsDE.put("internet_message", "Diese App benötigt Internet");
        stringsDE.put("points_message", "Gratulation! Du hast:");
        stringsDE.put("points", "Tap Token gewonnen!");
        stringsDE.put("rate_now", "Jetzt bewerten");
        stringsDE.put("rate_later", "Später");
        stringsDE.put("rate_message", "Wir hoffen, dass dir unsere Spiele gefallen und würden gerne deine Meinung wissen.");
        stringsDE.put("share_title", "Teilen mit…");
        stringsDE.put("share_subject", "101 Tap Duelle");
        stringsDE.put("share_text", "Spiele über 101 Minispiele:");
        stringsDE.put("exit_message", "Wirklich beenden?");
        stringsDE.put("sign_in_failed", "Einloggen fehlgeschlagen. Bitte kontrolliere deine Verbindung und versuche es erneut.");
        stringsDE.put("unknown_error", "Unbekannter Fehler.");
        stringsDE.put("gamehelper_sign_in_failed", "Einloggen fehlgeschlagen. Bitte kontrolliere deine Verbindung und versuche es erneut.");
        stringsDE.put("gamehelper_unknown_error", "Unbekannter Fehler.");
        stringsDE.put("google_games_not_sign_in", "Einloggen fehlgeschlagen. Bitte versuche es später erneut.");
        stringsDE.put("app_misconfigured", "The application is incorrectly configured. Check that the package name and signing certificate match the client ID created in Developer Console. Also, if the application is not yet published, check that the account you are trying to sign in with is listed as a tester account. See logs for more information.");
        stringsDE.put("license_failed", "License check failed.");
        stringsDE.put("gamehelper_app_misconfigured", "The application is incorrectly configured. Check that the package name and signing certificate match the client ID created in Developer Console. Also, if the application is not yet published, check that the account you are trying to sign in with is listed as a tester account. See logs for more information.");
        stringsDE.put("gamehelper_license_failed", "License check failed.");
        stringsDE.put("signin_failure", "Unable to sign in.");
        stringsDE.put("signin_other_error", "There was an issue with sign-in, please try again later.");
        stringsDE.put("invite_message", "Mit Freunden machts viel mehr Spaß! Lad sie ein und knacke ihre Highscores!");
        stringsDE.put("invite_now", "Freunde einladen");
        stringsDE.put("leaderboard", "Rangliste");
        stringsDE.put("leaderboard_global", "GLOBAL");
        stringsDE.put("leaderboard_friends", "FREUNDE");
        stringsDE.put("no_highscores_message", "Dieses Spiel hat keine Highscore!");
        stringsDE.put("guest", "Gast");
        // Spanish table, registered only under es.
        stringsES.put("app_name", "1001 Games Girls");
        stringsES.put("more", "Más");
        stringsES.put("no", "No");
        stringsES.put("yes", "Si");
        stringsES.put("ok", "OK");
        stringsES.put("all_games", "Todos los juegos");
        stringsES.put("last_played_games", "Los últimos juegos jugados");
        stringsES.put("recommended_games", "Juegos recomendados");
        stringsES.put("loading", "Cargando…");
        stringsES.put("internet_btn", "Inténtalo de nuevo");
        stringsES.put("internet_message", "Esta aplicación necesita internet para ejecutarse adecuadamente");
        stringsES.put("points_message", "¡Felicidades! Has ganado:");
        stringsES.put("points", "Toca las fichas!");
        stringsES.put("rate_now", "Calificar ahora");
        stringsES.put("rate_later", "Mas tarde");
        stringsES.put("rate_message", "Esperamos que te gusten nuestros juegos y por eso queremos tu opinión.");
        stringsES.put("share_title", "Compartir con...");
        stringsES.put("share_subject", "101 Tap Duels");
        stringsES.put("share_text", "Juega a más de 101 juegos friv:");
        stringsES.put("exit_message", "¿Estás seguro de que quieres salir?");
        stringsES.put("sign_in_failed", "Failed to sign in. Please check your network connection and try again.");
        stringsES.put("app_misconfigured", "The application is incorrectly configured. Check that the package name and signing certificate match the client ID created in Developer Console. Also, if the application is not yet published, check that the account you are trying to sign in with is listed as a tester account. See logs for more information.");
        stringsES.put("license_failed", "License check failed.");
        stringsES.put("unknown_error", "Unknown error.");
        stringsES.put("gamehelper_sign_in_failed", "Failed to sign in. Please check your network connection and try again.");
        stringsES.put("gamehelper_app_misconfigured", "The application is incorrectly configured. Check that the package name and signing certificate match the client ID created in Developer Console. Also, if the application is not yet published, check that the account you are trying to sign in with is listed as a tester account. See logs for more information.");
        stringsES.put("gamehelper_license_failed", "License check failed.");
        stringsES.put("gamehelper_unknown_error", "Unknown error.");
        stringsES.put("google_games_not_sign_in", "Failed to sign in. Please try again later.");
        stringsES.put("signin_failure", "Unable to sign in.");
        stringsES.put("signin_other_error", "There was an issue with sign-in, please try again later.");
        stringsES.put("invite_message", "Playing with friends is more fun. Invite them and beat their scores!");
        stringsES.put("invite_now", "Invite Friends");
        stringsES.put("leaderboard", "Leaderboard");
        stringsES.put("leaderboard_global", "GLOBAL");
        stringsES.put("leaderboard_friends", "FRIENDS");
        stringsES.put("no_highscores_message", "This game has no highscore!");
        stringsES.put("guest", "GUEST");
        // Portuguese table, registered only under pt.
        stringsPT.put("app_name", "1001 Games Girls");
        stringsPT.put("more", "Mais");
        stringsPT.put("no", "Não");
        stringsPT.put("yes", "Sim");
        stringsPT.put("ok", "OK");
        stringsPT.put("all_games", "Todos os Jogos");
        stringsPT.put("last_played_games", "Jogado por último");
        stringsPT.put("recommended_games", "Recomendado");
        stringsPT.put("loading", "Carregando…");
        stringsPT.put("internet_btn", "Tente novamente");
        stringsPT.put("internet_message", "Você precisa de uma conexão com a internet para jogar");
        stringsPT.put("points_message", "Parabens, você venceu!:");
        stringsPT.put("points", "tap tokens!");
        stringsPT.put("rate_now", "Avaliar agora");
        stringsPT.put("rate_later", "Depois");
        stringsPT.put("rate_message", "Esperamos que você goste dos jogos, de sua opinião.");
        stringsPT.put("share_title", "Compartilhe com…");
        stringsPT.put("share_subject", "101 Tap Duels");
        stringsPT.put("share_text", "Jogue mais 101 jogos do Friv:");
        stringsPT.put("exit_message", "Você quer mesmo sair?");
        stringsPT.put("sign_in_failed", "Failed to sign in. Please check your network connection and try again.");
        stringsPT.put("app_misconfigured", "The application is incorrectly configured. Check that the package name and signing certificate match the client ID created in Developer Console. Also, if the application is not yet published, check that the account you are trying to sign in with is listed as a tester account. See logs for more information.");
        stringsPT.put("license_failed", "License check failed.");
        stringsPT.put("unknown_error", "Unknown error.");
        stringsPT.put("gamehelper_sign_in_failed", "Failed to sign in. Please check your network connection and try again.");
        stringsPT.put("gamehelper_app_misconfigured", "The application is incorrectly configured. Check that the package name and signing certificate match the client ID created in Developer Console. Also, if the application is not yet published, check that the account you are trying to sign in with is listed as a tester account. See logs for more information.");
        stringsPT.put("gamehelper_license_failed", "License check failed.");
        stringsPT.put("gamehelper_unknown_error", "Unknown error.");
        stringsPT.put("google_games_not_sign_in", "Failed to sign in. Please try again later.");
        stringsPT.put("signin_failure", "Unable to sign in.");
        stringsPT.put("signin_other_error", "There was an issue with sign-in, please try again later.");
        stringsPT.put("invite_message", "Playing with friends is more fun. Invite them and beat their scores!");
        stringsPT.put("invite_now", "Invite Friends");
        stringsPT.put("leaderboard", "Leaderboard");
        stringsPT.put("leaderboard_global", "GLOBAL");
        stringsPT.put("leaderboard_friends", "FRIENDS");
        stringsPT.put("no_highscores_message", "This game has no highscore!");
        stringsPT.put("guest", "GUEST");

        // Registration runs after every table is filled. A language code not listed here has no
        // table at all, and a lookup for it fails in getString.
        stringsAll.put("en", stringsEN);
        stringsAll.put("pt", stringsPT);
        stringsAll.put("de", stringsDE);
        // pl, tr, it, nl and fr reuse stringsEN rather than a table of their own, so a user who
        // selected one of these codes sees English text.
        stringsAll.put("pl", stringsEN);
        stringsAll.put("tr", stringsEN);
        stringsAll.put("it", stringsEN);
        stringsAll.put("es", stringsES);
        stringsAll.put("nl", stringsEN);
        stringsAll.put("fr", stringsEN);
    }

    /**
     * Returns the text for key in the table of the language the user saved. Precondition: the
     * saved code must be registered in stringsAll and key must exist in that table; otherwise a
     * get returns null and the chained call throws NullPointerException. Example: with
     * SelectedLanguage set to de, getString(ctx, "more") returns "Mehr"; with nl it returns "More"
     * from the shared English table.
     */
    public static String getString(Context context, String key) {
        // Only the preferences file named after the app's package, opened in private mode, is
        // consulted; a language saved under another file name or key has no effect here.
        SharedPreferences settings = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        // With no saved value the lookup falls back to en, so a user who never picked a language
        // gets English.
        String selectedLanguage = settings.getString("SelectedLanguage", "en");

        // The raw Map type makes the outer get return an untyped Map, so the inner get returns
        // Object and needs toString. The stored values are Strings, whose toString returns the
        // same string.
        return stringsAll.get(selectedLanguage).get(key).toString();
    }

    /**
     * Negation of isEmpty: true only for a non-null sequence with at least one character.
     */
    public static boolean isNotEmpty(final CharSequence cs) {
        return !isEmpty(cs);
    }

    /**
     * Treats null and zero length the same way. Whitespace counts as content, so " " is not empty.
     */
    public static boolean isEmpty(final CharSequence cs) {
        return cs == null || cs.length() == 0;
    }

    /**
     * Joins without anything after the last element by passing null as finalDelim.
     */
    public static <T> String join(final Collection<T> collection, final String delim) {
        return join(collection, delim, null);
    }

    /**
     * Array form of the same join: delim goes between elements and nothing follows the last one.
     */
    public static String join(final Object[] array, final String delim) {
        return join(array, delim, null);
    }

    /**
     * Copies the collection into an array in its iteration order and delegates to the array form,
     * so the output order follows the collection: insertion order for a List, unspecified for a
     * HashSet.
     */
    public static <T> String join(final Collection<T> collection, final String delim, final String finalDelim) {
        return join(collection.toArray(new Object[collection.size()]), delim, finalDelim);
    }

    /**
     * Appends each element with StringBuilder.append(Object), so a null element becomes "null" and
     * any other object uses its toString. delim goes between elements; finalDelim, when not null,
     * goes after the last one. Example: ["a", "b", "c"] with ", " and "." gives "a, b, c."; an
     * empty array gives "" because the loop never runs, so finalDelim is not added either. The
     * array itself must not be null.
     */
    public static String join(final Object[] array, final String delim, final String finalDelim) {
        // length * 2 is only a starting capacity; the builder grows as needed, so longer elements
        // still fit.
        StringBuilder buf = new StringBuilder(array.length * 2);
        // The index is needed rather than a for-each loop because the last element is treated
        // differently from the rest.
        for (int i = 0; i < array.length; ++i) {
            buf.append(array[i]);
            // Every element except the last is followed by delim, so no delimiter is left hanging
            // at the end.
            if (i < array.length - 1) {
                buf.append(delim);
            } else if (finalDelim != null && array.length > 0) {
                // Only the last element reaches this branch, so finalDelim is appended at most
                // once.
                buf.append(finalDelim);
            }
        }
        // A collection or array with a single element yields just that element, plus finalDelim
        // when one is given.
        return buf.toString();
    }

    /**
     * Applies form encoding (application/x-www-form-urlencoded) over UTF-8 bytes. Letters, digits
     * and . - * _ are kept, a space becomes +, and every other character becomes %XX escapes of
     * its UTF-8 bytes. Example: "a b&c" becomes "a+b%26c".
     */
    public static String urlEncode(String fragment) {
        try {
            return URLEncoder.encode(fragment, UTF8);
        } catch (UnsupportedEncodingException exc) {
            // Every Java platform is required to support UTF-8, so this branch exists to satisfy
            // the checked exception. Rethrowing it unchecked means callers need no try block.
            throw new IllegalArgumentException("failed to encode", exc);
        }
    }

    /**
     * Reverses urlEncode: + becomes a space and %XX sequences are read as UTF-8 bytes, so
     * "a+b%26c" returns "a b&c". A malformed escape, such as a trailing %, makes URLDecoder throw
     * IllegalArgumentException, which is not caught here.
     */
    public static String urlDecode(String fragment) {
        try {
            return URLDecoder.decode(fragment, UTF8);
        } catch (UnsupportedEncodingException exc) {
            // Same wrapping as urlEncode, so callers of either helper only ever see
            // IllegalArgumentException.
            throw new IllegalArgumentException("failed to decode", exc);
        }
    }
}
