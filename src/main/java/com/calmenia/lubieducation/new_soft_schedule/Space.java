/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.calmenia.lubieducation.new_soft_schedule;

public class Space {
}
