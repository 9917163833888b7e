/*
 * Holds a count and an nv string with getters only; toString prints both fields.
 */
package com.brirelin.findtheanimal.update.persistance;

public class UpdateData {

	private int count;
	private String nv;

	public int getCount() {
		return count;
	}

	public String getNv() {
		return nv;
	}

	@Override
	public String toString() {
		return "UpdateData{" +
				"count=" + count +
				", nv='" + nv + '\'' +
				'}';
	}
}
