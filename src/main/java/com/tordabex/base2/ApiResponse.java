/*
 * Holds the decrypted server reply: error is the status code JsonResponseCallback switches on,
 * message is its text, and data is a JSON string that callers parse again into their own bean
 * types. toString prints error under "d".
 */
package com.tordabex.base2;

public class ApiResponse extends BaseModel {

	private String data;

	private int error;

	private String message;

	public String getData() {
		return  data;
	}

	public int getError() {
		return error;
	}

	public String getMessage() {
		return message;
	}

	public void setData(String data) {
		this.data = data;
	}

	public void setError(int error) {
		this.error = error;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	@Override
	public String toString() {
		return "BaseBean{" +
				"d=" + error +
				", message='" + message + '\'' +
				", data='" + data + '\'' +
				'}';
	}

}
