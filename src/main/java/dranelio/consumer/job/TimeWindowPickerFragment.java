/*
 * Shows two wheels, one for the day and one for that day's arrival windows, built from the booking
 * availability in the BookingInfoParcel given to newInstance. onCreateView picks the timezone,
 * builds a ScheduleWindowByDay and its day list, and wires both wheels. onStart then fills them,
 * and each date change refills the window wheel. For today or an earlier day,
 * removeUnavailableDateAndTime drops windows whose start has passed, and every change updates the
 * header texts and the host's schedule button. getSelectedScheduleWindow turns the current
 * selection into a ScheduleRequest, so it needs onCreateView and onStart to have run first.
 */
package dranelio.consumer.job;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import dranelio.common.factory.ServiceFactory;
import dranelio.common.parcels.BookingInfoParcel;
import dranelio.consumer.R;
import dranelio.services.common.response.objects.ServiceAddress;
import dranelio.services.common.response.objects.schedule.ScheduleRequest;
import dranelio.services.common.response.objects.schedule.ScheduleWindow;
import dranelio.services.common.time.HCTime;
import dranelio.services.consumer.bookinginfo.ScheduleWindowByDay;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * Lets the user pick a day and an arrival window from the booking's availability. All "today" and
 * time-of-day math uses the timezone of the user's first service address (the device's without one).
 */
public class TimeWindowPickerFragment extends Fragment {
	/**
	 * Bundle key that newInstance writes the parcel under and onCreateView reads it back from.
	 */
	private static String KEY_BOOKING_INFO_PARCEL = "KeyBookingInfoParcel";
	public static final int MINUTES_IN_HOUR = 60;
	public static final int MINUTE_IN_MILLI = 60000;
	/**
	 * Pattern handed to HCTime.getFormattedTime for each date wheel label.
	 */
	private static final String DATE_FORMAT = "EEE MMM, d";

	private NumberPicker datePicker;
	private NumberPicker timeWindowPicker;

	private TextView dateText;
	private TextView timeWindowText;
	/**
	 * Position i on the date wheel is days.get(i), because setDatePickerValues labels the wheel in
	 * list order starting at 0.
	 */
	private List<HCTime> days;
	private ScheduleWindowByDay scheduleWindowByDay;
	/**
	 * Starts as the device zone and is replaced in onCreateView when the user has a service
	 * address.
	 */
	private String serviceAddressTimezone = TimeZone.getDefault().getID();

	/**
	 * Arguments must be set here because onCreateView reads the parcel from getArguments() with no
	 * null check.
	 */
	public static TimeWindowPickerFragment newInstance(BookingInfoParcel bookingInfoParcel) {
		TimeWindowPickerFragment fragment = new TimeWindowPickerFragment();
		Bundle args = new Bundle(1);
		args.putParcelable(KEY_BOOKING_INFO_PARCEL, bookingInfoParcel);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		ServiceAddress[] serviceAddresses = ServiceFactory.getConsumerUserService(getActivity()).getConsumerUser()
				.getServiceAddresses();
		// Only the first address's timezone is used. With no addresses, the device's timezone
		// stays in place.
		if (serviceAddresses.length > 0) {
			ServiceAddress serviceAddress = serviceAddresses[0];
			serviceAddressTimezone = serviceAddress.getTimeZone();
		}

		BookingInfoParcel bookingInfoParcel = getArguments().getParcelable(KEY_BOOKING_INFO_PARCEL);
		scheduleWindowByDay = new ScheduleWindowByDay(bookingInfoParcel.getObject().getCompleteScheduleAvailability());
		// Days are computed in the address timezone, so their order matches the labels built in
		// setDatePickerValues.
		days = scheduleWindowByDay.days(serviceAddressTimezone);

		View view = inflater.inflate(R.layout.fragment_time_window_picker, container, false);

		dateText = (TextView) view.findViewById(R.id.schedule_time_row_date_text);
		timeWindowText = (TextView) view.findViewById(R.id.schedule_time_row_time_text);

		datePicker = (NumberPicker) view.findViewById(R.id.date_picker);
		setDividerColor(datePicker, Color.GRAY);
		setUpPicker(datePicker, new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				// newVal is a wheel index and so also an index into days.
				HCTime day = days.get(newVal);
				List<String> scheduleWindows = scheduleWindowByDay.getDisplayWindowsByDay(day);
				setTimeWindowPickerValues(scheduleWindows);
				// Every date change starts on the first window of the new day's list.
				timeWindowPicker.setValue(0);

				//if a user selects a date in the future always return a time window value
				Date today = getTodayDate();
				// getTodayDate is 23:59:59.999 today, so "not after" holds for any day up to and
				// including today. For example, a day at today's midnight gets its past windows
				// trimmed, while tomorrow's midnight does not.
				if(!day.getTime().after(today)){
					removeUnavailableDateAndTime();
				}

				// The window label is read after any trimming, so the header shows an entry from
				// the list now on the wheel.
				dateChanged(picker.getDisplayedValues()[newVal], timeWindowPicker.getDisplayedValues()[timeWindowPicker.getValue()]);
			}
		});
		datePicker.setWrapSelectorWheel(false);

		timeWindowPicker = (NumberPicker) view.findViewById(R.id.time_window_Picker);
		setDividerColor(timeWindowPicker, Color.GRAY);
		setUpPicker(timeWindowPicker, new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				// Changing only the window keeps the selected date and refreshes the header and
				// button state.
				dateChanged(datePicker.getDisplayedValues()[datePicker.getValue()], picker.getDisplayedValues()[newVal]);
			}
		});

		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		// The pickers are filled here, after the views exist. The order matters: days first, then
		// the selected day's windows (the first day's on the first start), then trimming today's
		// past windows, and last the header texts and button state.
		setDatePickerValues(days);
		// On the first start the date wheel is at 0. On later starts it keeps its earlier value,
		// so that day's windows are shown.
		HCTime day = days.get(datePicker.getValue());
		setTimeWindowPickerValues(scheduleWindowByDay.getDisplayWindowsByDay(day));
		if(!day.getTime().after(getTodayDate())){
			removeUnavailableDateAndTime();
		}
		dateChanged(datePicker.getDisplayedValues()[datePicker.getValue()], timeWindowPicker.getDisplayedValues()[timeWindowPicker.getValue()]);}

	/**
	 * Returns the last millisecond of the current day as seen in the address timezone. For
	 * example, at 14:20 local it gives 23:59:59.999 of that same date.
	 */
	private Date getTodayDate(){
		Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone(serviceAddressTimezone));
		calendar.set(java.util.Calendar.HOUR_OF_DAY, 23);
		calendar.set(java.util.Calendar.MINUTE, 59);
		calendar.set(java.util.Calendar.SECOND, 59);
		calendar.set(java.util.Calendar.MILLISECOND, 999);
		return calendar.getTime();
	}

	/***
	 * Remove expired times for today from the spinner
	 * Show "not available" if there are no time windows left for today
	 */
	private void removeUnavailableDateAndTime(){
		// The current instant is the same in every zone. The zone matters only for the window
		// start times compared against it below.
		long currentTime = Calendar.getInstance(TimeZone.getTimeZone(serviceAddressTimezone)).getTimeInMillis();

		// Only the first listed day is checked and trimmed. If it lies after today, nothing
		// changes.
		HCTime today = days.get(0);
		if(today.getTime().after(getTodayDate())){
			//first available day is not today
			return ;
		}

		// Works on a copy, so removing labels leaves the lists held by scheduleWindowByDay
		// unchanged.
		List<String> todayWindow = new ArrayList<String>(scheduleWindowByDay.getDisplayWindowsByDay(today));
		List<ScheduleWindow> scheduleWindows = scheduleWindowByDay.getWindowsByDay(today);

		// Labels and windows are paired by position: each past window removes the head of the
		// copy, so past windows must come first and in the same order as the labels. For example,
		// with starts at 8:00, 10:00 and 13:00 and a current time of 11:30, two labels are removed
		// and only the 13:00 one stays.
		for(ScheduleWindow scheduleWindow: scheduleWindows){
			long milli = getScheduleWindowStartTimeInMillis(today, scheduleWindow);

			//time window is already past.
			if(milli < currentTime){
				todayWindow.remove(0);
			}
		}
		// With nothing left, the date wheel is relabeled and the window wheel shows a single
		// not-available entry. dateChanged then decides the button state through
		// scheduleWindowByDay.isNotAvailable.
		if(todayWindow.size() == 0){//If there are no available time windows, show not available
			setDatePickerValues(days);
			List<String> notAvailableList = new ArrayList<String>();
			notAvailableList.add(getString(R.string.not_available));
			setTimeWindowPickerValues(notAvailableList);
		}else{
			setTimeWindowPickerValues(todayWindow);
		}
	}

	/**
	 * Splits minutes from midnight into hour and minute and applies them to the given day in the
	 * address timezone. For example, 810 becomes 13:30. Seconds and milliseconds stay as they were
	 * in the day's time.
	 */
	private long getScheduleWindowStartTimeInMillis(HCTime today, ScheduleWindow scheduleWindow) {
		int minutesFromMidnight = scheduleWindow.getStartTimeMinutesFromMidnight();
		int hour = minutesFromMidnight / MINUTES_IN_HOUR;
		int minute = minutesFromMidnight % MINUTES_IN_HOUR;
		Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone(serviceAddressTimezone));
		calendar.setTimeInMillis(today.getTimeInMillis());
		calendar.set(Calendar.HOUR_OF_DAY, hour);
		calendar.set(Calendar.MINUTE, minute);
		return calendar.getTimeInMillis();
	}

	/**
	 * Finds the window on the selected day whose display string equals the selected label; if
	 * several match, the last one wins. This expects the wheel to show one of that day's window
	 * labels.
	 */
	public ScheduleRequest getSelectedScheduleWindow() {
		HCTime day = days.get(datePicker.getValue());
		String windowString = timeWindowPicker.getDisplayedValues()[timeWindowPicker.getValue()];
		ScheduleWindow scheduleWindow = null;

		List<ScheduleWindow> scheduleWindows = scheduleWindowByDay.getWindowsByDay(day);
		for(ScheduleWindow loopScheduleWindow: scheduleWindows){
			if(windowString.equals(loopScheduleWindow.getDisplayString())){
				scheduleWindow = loopScheduleWindow;
			}
		}
		Calendar calendar = getCalendarForSelectedWindow(day, scheduleWindow);
		// The calendar is wrapped with the address timezone, and convertToString supplies the
		// value sent as the UTC time.
		HCTime scheduledTime = new HCTime(calendar, TimeZone.getTimeZone(serviceAddressTimezone));

		ScheduleRequest scheduleRequest = new ScheduleRequest();
		scheduleRequest.setTimeUtc(scheduledTime.convertToString());
		scheduleRequest.setArrivalWindowMinutes(scheduleWindow.getArrivalWindowMinutes());
		return scheduleRequest;
	}

	/**
	 * Same hour and minute split as getScheduleWindowStartTimeInMillis, but seconds are zeroed.
	 * For example, 540 gives 9:00:00 on the selected day.
	 */
	private Calendar getCalendarForSelectedWindow(HCTime day, ScheduleWindow scheduleWindow) {
		int hour = scheduleWindow.getStartTimeMinutesFromMidnight()/MINUTES_IN_HOUR;
		int minute = scheduleWindow.getStartTimeMinutesFromMidnight()%MINUTES_IN_HOUR;
		Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone(serviceAddressTimezone));
		calendar.setTimeInMillis(day.getTimeInMillis());
		calendar.set(Calendar.HOUR_OF_DAY, hour);
		calendar.set(Calendar.MINUTE, minute);
		calendar.set(Calendar.SECOND, 0);
		return calendar;
	}

	/**
	 * Sets both header texts and the host's schedule button state from the window label shown.
	 */
	private void dateChanged(String dateString, String windowText) {
		dateText.setText(dateString);
		timeWindowText.setText(windowText);

		if(scheduleWindowByDay.isNotAvailable(windowText)){
			disableScheduleButton();
		}else{
			enableScheduleButton();
		}
	}

	/**
	 * Has an effect only when the host is a ScheduleWindowSelectorActivity; any other host is left
	 * unchanged.
	 */
	private void disableScheduleButton(){
		if(getActivity() instanceof ScheduleWindowSelectorActivity){
			((ScheduleWindowSelectorActivity)getActivity()).disableScheduleButton();
		}
	}

	private void enableScheduleButton(){
		if(getActivity() instanceof ScheduleWindowSelectorActivity){
			((ScheduleWindowSelectorActivity)getActivity()).enableScheduleButton();
		}
	}

	/**
	 * Wheel range is 0 to size-1, with label i formatted from days.get(i).
	 */
	private void setDatePickerValues(List<HCTime> days) {
		List<String> stringDays = new ArrayList<String>();
		for(HCTime day: days){
			stringDays.add(day.getFormattedTime(DATE_FORMAT));
		}
		datePicker.setMinValue(0);
		datePicker.setMaxValue(stringDays.size() - 1);
		datePicker.setDisplayedValues(stringDays.toArray(new String[stringDays.size()]));
	}

	private void setTimeWindowPickerValues(List<String> displayStrings) {
		String[] scheduleWindowStrings = new String[displayStrings.size()];
		// An empty list gets a single not-available entry appended, so the wheel always has one
		// value.
		if(displayStrings == null || displayStrings.size() < 1){
			displayStrings.add(getString(R.string.not_available));
		}
		// NumberPicker indexes the displayed values by its current range. When the list grows, the
		// new labels are set before the max is raised; when it shrinks, the max is lowered first.
		// This keeps the array at least as long as max-min+1 whenever the wheel redraws.
		if (timeWindowPicker.getMaxValue() < displayStrings.size()-1) {
			timeWindowPicker.setDisplayedValues(displayStrings.toArray(scheduleWindowStrings));
			timeWindowPicker.setMinValue(0);
			timeWindowPicker.setMaxValue(displayStrings.size() - 1);
		} else {
			timeWindowPicker.setMinValue(0);
			timeWindowPicker.setMaxValue(displayStrings.size() - 1);
			timeWindowPicker.setDisplayedValues(displayStrings.toArray(scheduleWindowStrings));
		}
		timeWindowPicker.forceLayout();
	}

	private void setUpPicker(NumberPicker picker, NumberPicker.OnValueChangeListener listener) {
		picker.setOnValueChangedListener(listener);
		// Blocking descendant focus keeps the picker's inner text field from taking focus, so
		// values change only by scrolling.
		picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		picker.setWrapSelectorWheel(false);
		setNumberPickerTextColor(picker, getResources().getColor(R.color.black));
	}
	

	// takes a NumberPicker and a color to set.
	// sets the color of the selector wheel and of the input text via reflection.
	private static boolean setNumberPickerTextColor(NumberPicker numberPicker, int color) {
	    final int count = numberPicker.getChildCount();
	    for(int i = 0; i < count; i++){
	        View child = numberPicker.getChildAt(i);
	        if(child instanceof EditText){
	            try{
	                // Reads the private mSelectorWheelPaint field by name to recolor the wheel. It
	                // returns true after the first EditText child is recolored, and false when
	                // there is none or reflection fails, with failures logged as warnings.
	                Field selectorWheelPaintField = numberPicker.getClass()
	                    .getDeclaredField("mSelectorWheelPaint");
	                selectorWheelPaintField.setAccessible(true);
	                ((Paint)selectorWheelPaintField.get(numberPicker)).setColor(color);
	                ((EditText)child).setTextColor(color);
	                numberPicker.invalidate();
	                return true;
	            } catch (NoSuchFieldException e) {
	                Log.w("setNumPickerTextColor", e);
	            }  catch (IllegalAccessException e){
	                Log.w("setNumPickerTextColor", e);
	            }  catch (IllegalArgumentException e){
	                Log.w("setNumPickerTextColor", e);
	            }
	        }
	    }
	    return false;
	}	
	// takes a NumberPicker and a color to set.
	// replaces the selection divider drawable via reflection.
	private void setDividerColor(NumberPicker picker, int color) {

	    // Looks up the private mSelectionDivider field by name and replaces it with a flat color
	    // drawable. Failures are printed and ignored, and the loop stops at the first match.
	    Field[] pickerFields = NumberPicker.class.getDeclaredFields();
	    for (Field pf : pickerFields) {
	        if (pf.getName().equals("mSelectionDivider")) {
	            pf.setAccessible(true);
	            try {
	                pf.set(picker, new ColorDrawable(color));
	            } catch (IllegalArgumentException e) {
	                e.printStackTrace();
	            } catch (android.content.res.Resources.NotFoundException e) {
	                e.printStackTrace();
	            } catch (IllegalAccessException e) {
	                e.printStackTrace();
	            }
	            break;
	        }
	    }
	}
}
