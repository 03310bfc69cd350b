/*
 * Holds a parsed init reply: an update flag code, prompt text, and the new version's id and
 * download URL, each kept as a string behind a plain getter and setter.
 */
package com.brinofen.b2c.api.beans;

public class InitRespbean {
	//是否存在新版本：0不存在，1存在可选，2存在强制
	private String existnew;
	//存在新版本的提示信息内容
	private String prompt;
	
	private String newVerId;
	
	/**
	 * Read by the update check as the download address when existnew is "1" or "2".
	 */
	private String newVerUrl;

	public String getExistnew() {
		return existnew;
	}

	public void setExistnew(String existnew) {
		this.existnew = existnew;
	}

	public String getPrompt() {
		return prompt;
	}

	public void setPrompt(String prompt) {
		this.prompt = prompt;
	}

	public String getNewVerId() {
		return newVerId;
	}

	public void setNewVerId(String newVerId) {
		this.newVerId = newVerId;
	}

	public String getNewVerUrl() {
		return newVerUrl;
	}

	public void setNewVerUrl(String newVerUrl) {
		this.newVerUrl = newVerUrl;
	}

}
