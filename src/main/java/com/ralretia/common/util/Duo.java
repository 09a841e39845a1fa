/*
 * Holds two public, mutable values as a pair. equals requires the same runtime class and compares
 * both members null-aware, and hashCode combines the members with the same null handling.
 */
package com.ralretia.common.util;

/**
 * 两个参数的简易Pair
 */
public class Duo<T1,T2> {
	public T1 m1;
	public T2 m2;
	
	public Duo(T1 t1,T2 t2){
		m1 = t1;
		m2 = t2;
	}
	
	@SuppressWarnings("rawtypes")
	@Override
	public boolean equals(Object obj) {
		if(obj == null) return false;
		if(getClass() != obj.getClass()) return false;
		Duo duo = (Duo)obj;
		if(m1 != duo.m1 && (m1 == null || !m1.equals(duo.m1)))return false;
		return m2 == duo.m2 || (m2 != null && m2.equals(duo.m2));
	}
	
	@Override
	public int hashCode() {
		int result = 3;
		result = 71*result+(m1!=null?m1.hashCode():0);
		result = 71*result+(m2!=null?m2.hashCode():0);
		return result;
	}
}
