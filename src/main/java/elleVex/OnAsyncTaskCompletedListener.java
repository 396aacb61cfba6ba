package elleVex;

//call back function from xml producing thread
public interface OnAsyncTaskCompletedListener {
	/**
	 * Receives the parser whose getters hold the parsed server answer.
	 */
	public void onTaskCompleted(XMLAnswerParser parser);

}
