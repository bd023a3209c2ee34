/*
 * Plain data holder for one game entry; every field starts as an empty string, not null.
 */
package com.dordelor.models;

public class Game {
	
	public String id;
	public String type;
	public String name;
	public String thumb;
	public String url;
	public String score;
	
	public Game(){
		id = "";
		type = "";
		name = "";
		thumb = "";
		url = "";
		score = "";
	}

}
