/*
 * An Upgrade whose isEmpty returns true, where Upgrade itself returns false.
 */
package com.ry.upgrade.entity;

public class NullUpgrade extends Upgrade {
	private static final long serialVersionUID = -5563610549245933417L;
	
	public boolean isEmpty(){
		return true;
	}
}
