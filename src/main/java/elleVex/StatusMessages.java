package elleVex;

//class that formulates Error messages for every action
public class StatusMessages {

	/**
	 * Status 0 always means success; other statuses get a generic retry text, except the listed
	 * codes for command 627.
	 */
	public static String getMessage(int command, int status) {

		String strStatus = "Command completed successfully";

		if (status != 0) {

			strStatus = "This action could not be completed. Please, try again later!";

			switch (command) {

			case 627:

				switch (status) {
				case 4:
				case 11:
					strStatus = "Wrong e-mail and/or password";
					break;
				case 16:
				case 60:
					strStatus = "Profile blocked";
					break;
				case 43:
				case 49:
					strStatus = "Account is not active";
					break;				
				
				}
				break;

			}
		}

		return strStatus;
	}
}
