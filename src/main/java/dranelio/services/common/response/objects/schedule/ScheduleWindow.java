/*
 * Describes one arrival slot as a start offset in minutes from midnight, a window length and an
 * availability flag. It formats the slot as a 12-hour text range. The end time is never stored; it
 * is derived from the start plus the window each time the text is built.
 */
package dranelio.services.common.response.objects.schedule;

public class ScheduleWindow {

	private boolean isAvailable;
	private int startTimeMinutesFromMidnight;
	private int arrivalWindowMinutes;
		
	public int getStartTimeMinutesFromMidnight() {
		return startTimeMinutesFromMidnight;
	}
	public void setStartTimeMinutesFromMidnight(int startTimeMinutesFromMidnight) {
		this.startTimeMinutesFromMidnight = startTimeMinutesFromMidnight;
	}
	public int getArrivalWindowMinutes() {
		return arrivalWindowMinutes;
	}
	public void setArrivalWindowMinutes(int arrivalWindowMinutes) {
		this.arrivalWindowMinutes = arrivalWindowMinutes;
	}
	public boolean isAvailable() {
		return isAvailable;
	}
	public void setAvailable(boolean isAvailable) {
		this.isAvailable = isAvailable;
	}
	
	public String getDisplayString() {
		// The end point is start plus window, so a start of 540 with a window of 120 gives "9:00
		// am - 11:00 am".
		return convertToDisplayString(startTimeMinutesFromMidnight) 
				+ " - " + convertToDisplayString(startTimeMinutesFromMidnight + arrivalWindowMinutes);
	}
	
	/**
	 * Converts minutes from midnight to 12-hour text. For example, 810 is 13 h 30 m, shown as
	 * "1:30 pm", and 0 h and 12 h map to "12".
	 */
	private String convertToDisplayString(int time) {
		int hours = time / 60;
		int minutes = time % 60;
		if (hours < 12) {
			// Minutes below 10 get a leading zero, so 545 becomes "9:05 am" rather than "9:5 am".
			return (hours == 0 ? "12" : hours) + ":" + (minutes >= 0 && minutes < 10 ? "0" + minutes : minutes) + " am";
		} else {
			// Military time to standard time; 1300 - 12:00 = 1:00
			hours = hours - 12; 
			return (hours == 0 ? "12" : hours) + ":" + (minutes >= 0 && minutes < 10 ? "0" + minutes : minutes) + " pm";
		}
	}
}
