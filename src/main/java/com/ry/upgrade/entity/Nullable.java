/*
 * Lets an object report through isEmpty whether it is an empty placeholder.
 */
package com.ry.upgrade.entity;

public interface Nullable {
	
	public boolean isEmpty();
}
