/*
 * An empty class with no fields or methods.
 */
package com.calvotro.myschool.task;

public class ResponseParseManager {
}
