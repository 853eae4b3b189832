/*
 * A holder whose string form is its public data field, empty by default.
 */
package com.calvotro.myschool.widget.spinner;

public class CustomObject {
	public String data;
	
	public CustomObject(){
		data = "";
	}
	
	@Override
	public String toString() {
		return data;
	}
	
}
