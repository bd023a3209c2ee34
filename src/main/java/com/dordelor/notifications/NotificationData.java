/*
 * Holds the game list that the notification service picks from: a display name and a teaser image
 * URL for each game, kept in two parallel arrays. Entries are paired only by position.
 * NotificationService draws one random index in the range of GAMES_NAMES and reads both arrays at
 * that index, so the title and the picture in one notification always come from the same slot.
 */
package com.dordelor.notifications;

public class NotificationData {
	
	/**
	 * Titles shown in the notification, and also used as the big-picture content title. The range
	 * of the random index comes from this array's length alone, so any entry added here needs a
	 * matching URL at the same index in GAMES_IMAGES. Without it, picking that index throws
	 * ArrayIndexOutOfBoundsException inside the background task. Both arrays are public, static
	 * and not final, so any code can replace or reorder them at run time and break the pairing.
	 */
	public static String[] GAMES_NAMES = { 
		"Drift Race", "Tap And Go", "Try To Escape", 
		"2020 Connect", "Toss A Paper Mp", "Block Racer", "Bike Racing 2", 
		"Up Hill Racing 2", "Fly With Rope 2", "Road Safety", "Bike Racing",
		"Crossy Path", "Viking King", "Flappy Bird Multi", "Down The Hill",  
		"Hero Clicker", "Brave Squad", "Griddlers Deluxe", "Forest Adventure", 
		"Point Adventure", "Mixed World Weekend", "Mango Mania", "Jump And Bounce", 
		"Splashy Adventure", "Monocycle", "Smove Paradise", "Crossy Temple",  
		"Swingventure", "Royal Knight", "My Candy Box", "Kings Return",  
		"Secrets Of The Carpets", "Bridge Hero 2", "Drag Race 3d", "Fancy Diver 3", 
		"Block Buster", "Galaxy Guardians", "Valiant Knight Stp", "Parking Training", 
		"Real Freekick 3d", "Valiant Knight", "Timber Men", "Circus New Adventures", 
		"Circle Pond", "Fly With Rope", "Master Tournament", "Rgb Trucker", 
		"Pick Crafter", "Short Drift", "Way To The Stars", "Bridge Hero", 
		"Catch The Frog", "Toss A Paper 2", "Do Not Crash", "Basketball Hoops", 
		"Treasure Miner", "Fists Of Frenzy", "Submarine Dash", "Pirate Bay", 
		"Football Tricks", "Madracer", "Space Flight", "Sharks Can Fly", 
		"Run Pig Run", "Brazilcup 2014", "Ninjakira"};
					
	/**
	 * Teaser image addresses, one for each entry of GAMES_NAMES at the same index. The match is by
	 * order, not by spelling: a slug in a URL need not match its title letter for letter, so
	 * reordering either array silently pairs a game with another game's picture. Each URL is
	 * fetched with URL.getContent and decoded with BitmapFactory in the background task. If that
	 * fetch throws an IOException, the notification is still posted with its title and text but
	 * without the big picture, so a dead link only loses the image.
	 */
	public static String[] GAMES_IMAGES = {
		"https://d1bjj4kazoovdg.cloudfront.net/assets/games/drift-race/teaser@2x.jpg",
		"https://d1bjj4kazoovdg.cloudfront.net/assets/games/tap-and-go/teaser@2x.jpg",
		"https://d1bjj4kazoovdg.cloudfront.net/assets/games/try-to-escape/teaser@2x.jpg",
		"https://d1bjj4kazoovdg.cloudfront.net/assets/games/2020-connect/teaser@2x.jpg", 
		"https://d1bjj4kazoovdg.cloudfront.net/assets/games/toss-a-paper-mp/teaser@2x.jpg", 
		"https://d1bjj4kazoovdg.cloudfront.net/assets/games/block-racer/teaser@2x.jpg", 
		"https://d1bjj4kazoovdg.cloudfront.net/assets/games/bike-racing-2/teaser@2x.jpg",
		"https://d1bjj4kazoovdg.cloudfront.net/assets/games/up-hill-racing-2/teaser@2x.jpg", 
		"https://d1bjj4kazoovdg.cloudfront.net/assets/games/fly-with-rope-2/teaser@2x.jpg", 
		"https://d1bjj4kazoovdg.cloudfront.net/assets/games/road-safety/teaser@2x.jpg", 
		"https://d1bjj4kazoovdg.cloudfront.net/assets/games/bike-racing/teaser@2x.jpg",
		"https://d1bjj4kazoovdg.cloudfront.net/assets/games/crossy-path/teaser@2x.jpg", 
		"https://d1bjj4kazoovdg.cloudfront.net/assets/games/viking-king/teaser@2x.jpg", 
		"https://d1bjj4kazoovdg.cloudfront.net/assets/games/flappy-bird-multi/teaser@2x.jpg", 
		"https://d1bjj4kazoovdg.cloudfront.net/assets/games/down-the-hill/teaser@2x.jpg",
		"https://d1bjj4kazoovdg.cloudfront.net/assets/games/hero-clicker/teaser@2x.jpg", 
		"https://d1bjj4kazoovdg.cloudfront.net/assets/games/brave-squad/teaser@2x.jpg", 
		"https://d1bjj4kazoovdg.cloudfront.net/assets/games/griddlers-deluxe/teaser@2x.jpg", 
		"https://d1bjj4kazoovdg.cloudfront.net/assets/games/forest-adventure/teaser@2x.jpg", 
		"https://d1bjj4kazoovdg.cloudfront.net/assets/games/point-adventure/teaser@2x.jpg", 
		"https://d1bjj4kazoovdg.cloudfront.net/assets/games/mixed-world-weekend/teaser@2x.jpg",
		"https://d1bjj4kazoovdg.cloudfront.net/assets/games/mango-mania/teaser@2x.jpg", 
		"https://d1bjj4kazoovdg.cloudfront.net/assets/games/jump-and-bounce/teaser@2x.jpg",
		"https://d1bjj4kazoovdg.cloudfront.net/assets/games/splashy-adventure/teaser@2x.jpg",
		"https://d1bjj4kazoovdg.cloudfront.net/assets/games/monocycle/teaser@2x.jpg",
		"https://d1bjj4kazoovdg.cloudfront.net/assets/games/smove-paradise/teaser@2x.jpg", 
		"https://d1bjj4kazoovdg.cloudfront.net/assets/games/crossy-temple/teaser@2x.jpg",
		"https://d1bjj4kazoovdg.cloudfront.net/assets/games/swingventure/teaser@2x.jpg",
		"https://d1bjj4kazoovdg.cloudfront.net/assets/games/royal-knight/teaser@2x.jpg", 
		"https://d1bjj4kazoovdg.cloudfront.net/assets/games/my-candy-box/teaser@2x.jpg",
		"https://d1bjj4kazoovdg.cloudfront.net/assets/games/kings-return/teaser@2x.jpg", 
		"https://d1bjj4kazoovdg.cloudfront.net/assets/games/secrets-of-the-carpets/teaser@2x.jpg", 
		"https://d1bjj4kazoovdg.cloudfront.net/assets/games/bridge-hero-2/teaser@2x.jpg", 
		"https://d1bjj4kazoovdg.cloudfront.net/assets/games/drag-race-3D/teaser@2x.jpg", 
		"https://d1bjj4kazoovdg.cloudfront.net/assets/games/fancy-diver-3/teaser@2x.jpg", 
		"https://d1bjj4kazoovdg.cloudfront.net/assets/games/block-buster/teaser@2x.jpg",
		"https://d1bjj4kazoovdg.cloudfront.net/assets/games/galaxy-guardians/teaser@2x.jpg", 
		"https://d1bjj4kazoovdg.cloudfront.net/assets/games/valiant-knight-stp/teaser@2x.jpg", 
		"https://d1bjj4kazoovdg.cloudfront.net/assets/games/parking-training/teaser@2x.jpg", 
		"https://d1bjj4kazoovdg.cloudfront.net/assets/games/real-freekick-3D/teaser@2x.jpg", 
		"https://d1bjj4kazoovdg.cloudfront.net/assets/games/valiant-knight/teaser@2x.jpg", 
		"https://d1bjj4kazoovdg.cloudfront.net/assets/games/timber-men/teaser@2x.jpg", 
		"https://d1bjj4kazoovdg.cloudfront.net/assets/games/circus-new-adventures/teaser@2x.jpg", 
		"https://d1bjj4kazoovdg.cloudfront.net/assets/games/circle-pond/teaser@2x.jpg",
		"https://d1bjj4kazoovdg.cloudfront.net/assets/games/fly-with-rope/teaser@2x.jpg",
		"https://d1bjj4kazoovdg.cloudfront.net/assets/games/master-tournament/teaser@2x.jpg", 
		"https://d1bjj4kazoovdg.cloudfront.net/assets/games/rgb-trucker/teaser@2x.jpg",
		"https://d1bjj4kazoovdg.cloudfront.net/assets/games/pick-crafter/teaser@2x.jpg", 
		"https://d1bjj4kazoovdg.cloudfront.net/assets/games/short-drift/teaser@2x.jpg",
		"https://d1bjj4kazoovdg.cloudfront.net/assets/games/way-to-the-stars/teaser@2x.jpg", 
		"https://d1bjj4kazoovdg.cloudfront.net/assets/games/bridge-hero/teaser@2x.jpg", 
		"https://d1bjj4kazoovdg.cloudfront.net/assets/games/catch-the-frog/teaser@2x.jpg", 
		"https://d1bjj4kazoovdg.cloudfront.net/assets/games/toss-a-paper-2/teaser@2x.jpg", 
		"https://d1bjj4kazoovdg.cloudfront.net/assets/games/do-not-crash/teaser@2x.jpg",
		"https://d1bjj4kazoovdg.cloudfront.net/assets/games/basketball-hoops/teaser@2x.jpg", 
		"https://d1bjj4kazoovdg.cloudfront.net/assets/games/treasure-miner/teaser@2x.jpg", 
		"https://d1bjj4kazoovdg.cloudfront.net/assets/games/fists-of-frenzy/teaser@2x.jpg",
		"https://d1bjj4kazoovdg.cloudfront.net/assets/games/submarine-dash/teaser@2x.jpg",
		"https://d1bjj4kazoovdg.cloudfront.net/assets/games/pirate-bay/teaser@2x.jpg", 
		"https://d1bjj4kazoovdg.cloudfront.net/assets/games/football-tricks/teaser@2x.jpg", 
		"https://d1bjj4kazoovdg.cloudfront.net/assets/games/madracer/teaser@2x.jpg",
		"https://d1bjj4kazoovdg.cloudfront.net/assets/games/space-flight/teaser@2x.jpg",
		"https://d1bjj4kazoovdg.cloudfront.net/assets/games/sharks-can-fly/teaser@2x.jpg", 
		"https://d1bjj4kazoovdg.cloudfront.net/assets/games/run-pig-run/teaser@2x.jpg",
		"https://d1bjj4kazoovdg.cloudfront.net/assets/games/brazilcup-2014/teaser@2x.jpg", 
		"https://d1bjj4kazoovdg.cloudfront.net/assets/games/ninjakira/teaser@2x.jpg"};
}
