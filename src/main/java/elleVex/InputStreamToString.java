/*
 * Reads a whole byte stream into one string, picking the charset with
 * XMLAnswerParser.detectEncoding, which relies on the mark and reset that the buffered wrapper
 * supports.
 */
package elleVex;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class InputStreamToString {

	public static String convert(InputStream is) throws Exception, IOException {

		BufferedInputStream buf = null;

		StringBuilder sb = new StringBuilder();

		try {
			buf = new BufferedInputStream(is);

			String encoding = XMLAnswerParser.detectEncoding(buf);
			BufferedReader bd = new BufferedReader(new InputStreamReader(buf, encoding));

			String line;
			for (line = bd.readLine(); line != null; line = bd.readLine()) {
				// readLine drops line terminators, so the lines are joined with nothing between
				// them.
				sb.append(line);
			}

		} catch (IOException ex) {
			ex.printStackTrace();
			// A broken read is no complete answer.
			throw ex;
		} finally {
			if (buf != null) {
				buf.close();
			}
		}

		return sb.toString();
	}
}
