/*
 * Thrown when a stored value's checksum matches neither hash accepted on read.
 */
package com.landavia.CarRacing.DuaXe.security;

public class InvalidChecksumException extends Exception  {

	private static final long serialVersionUID = -8140891016951677544L;
}
