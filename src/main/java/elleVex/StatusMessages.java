/*
 * Maps a command and status code to a message for the user: the success status gives a fixed text,
 * and any other status gives a generic retry text that is refined for LOGIN_COMMAND alone.
 */
package elleVex;

import models.ServiceDeclarations;

//class that formulates Error messages for every action
public class StatusMessages {

	public static String getMessage(int command, int status) {

		String strStatus = "Command completed successfully";

		if (status != ServiceDeclarations.RESPOND_STATUS_SUCCESS) {

			strStatus = "This action could not be completed. Please, try again later!";

			// Any command other than LOGIN_COMMAND, or a login status not listed below, keeps the
			// generic retry text.
			switch (command) {

			case ServiceDeclarations.LOGIN_COMMAND:

				switch (status) {
				case ServiceDeclarations.RESPOND_STATUS_INVALID_IN_PARAM:
				case ServiceDeclarations.RESPOND_STATUS_INVALID_LOGIN:
					strStatus = "Wrong e-mail and/or password";
					break;
				case ServiceDeclarations.RESPOND_STATUS_PIN_TRIES_EXCEED:
				case ServiceDeclarations.RESPOND_STATUS_USER_PERM_BLOCKED_DUE_TO_BADPWD:
					strStatus = "Profile blocked";
					break;
				case ServiceDeclarations.RESPOND_STATUS_SAL_STATUS_INVALID:
				case ServiceDeclarations.RESPOND_STATUS_CARD_NOT_CONFIRMED:
					strStatus = "Account is not active";
					break;				
				
				}
				break;

			}
		}

		return strStatus;
	}
}
