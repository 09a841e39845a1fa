/*
 * Checked exception carrying its own message and cause fields, which are filled through setters
 * after construction.
 */
package com.alsalio.base.biz;

public class NormandieError extends Exception {
	private static final long serialVersionUID = 3367357302597262259L;
	/**
	 * Kept apart from Exception's own message; setting it does not change what getMessage()
	 * returns.
	 */
	private String normandieMessage;
	private Throwable error;
	
	public String getNormandieMessage() {
		return normandieMessage;
	}
	public void setNormandieMessage(String normandieMessage) {
		this.normandieMessage = normandieMessage;
	}
	public Throwable getError() {
		return error;
	}
	public void setError(Throwable error) {
		this.error = error;
	}
	
}
