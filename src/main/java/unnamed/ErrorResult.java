/*
 * A result of a given kind that carries an error message and may also carry a status code. hasCode
 * tells whether code holds one, and without one code is 0.
 */
package unnamed;

public final class ErrorResult extends Result {

	public final boolean hasCode;
	public final int code;
	public final String message;
	
	public ErrorResult(int kind, int statusCode, String message) {
		super(kind);
		this.hasCode = true;
		this.code = statusCode;
		this.message = message;
	}
	
	public ErrorResult(int kind, String message) {
		super(kind);
		this.message = message;
		this.hasCode = false;
		this.code = 0;
	}
	
}
