/*
 * Holds static helpers that format money, JSON and times, and that build one schedule list from
 * events and jobs. The list path starts at mapProtocolEventToViewObject. Events are split into
 * same-day and multi-day groups, and each multi-day event is cut into one piece per calendar day.
 * The pieces are merged with the same-day events, sorted and converted to EventListItem, then jobs
 * and estimates are appended and the whole list is sorted by start time. Day boundaries come from
 * Calendar.getInstance, so they follow the JVM default time zone.
 */
package dranelio.services.common.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.stream.JsonWriter;

import dranelio.services.common.response.objects.jobs.Event;
import dranelio.services.common.response.objects.jobs.EventListItem;
import dranelio.services.common.response.objects.jobs.ListJobEstimateItem;
import dranelio.services.common.time.HCTime;

import java.io.StringWriter;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

public class Util
{

	private static final int MINUTE_IN_MILLIS = 60000;

	/**
	 * The pattern gives weekday, abbreviated month and day, then a literal apostrophe before a
	 * two-digit year; isSameDay compares strings in this form.
	 */
	public static final String JOB_DATE_FORMAT = "EEE MMM d, ''yy";

	public static final String SOME_THING_WENT_WRONG = "Something went wrong.  Please try again.";

	/**
	 * Hour without a leading zero, minutes and an AM/PM marker, for example 9:05 AM, which
	 * getArrivalWindowText lowercases.
	 */
	public static final String ARRIVAL_TIME_FORMAT = "h:mm a";

	public static String removeCurrencyCharacters(String amount)
	{
		if (amount == null || amount.equals(""))
			return "0";

		// Keeps only digits and dots, so "$1,234.50" becomes "1234.50"; a result that is empty or
		// a lone dot falls back to "0".
		String digits = amount.replaceAll("[^0-9.]", "");

		if (digits == null || digits.equals("") || (digits.length() == 1 && ".".equals(digits)))
			digits = "0";

		return digits;
	}

	public static String prettyJson(final String str)
	{
		if (str == null)
		{
			return str;
		}
		if (str.isEmpty())
		{
			return str;
		}
		try
		{
			final Gson gson = new GsonBuilder().setPrettyPrinting().create();
			final StringWriter sw = new StringWriter();
			final JsonWriter jw = new JsonWriter(sw);
			// indent with non-breaking spaces
			jw.setIndent("\u00a0\u00a0");
			// Parsing first means input that is not JSON throws JsonParseException, and the catch
			// below returns it unchanged.
			gson.toJson(new JsonParser().parse(str), jw);
			return sw.toString();
		}
		catch (JsonParseException e)
		{
			return str;
		}
	}

	public static String convertDoubleToCurrency(Locale locale, double money)
	{
		// The locale decides the symbol, grouping and decimals; for example, Locale.US formats
		// 38026.1 as $38,026.10.
		NumberFormat numberFormat = NumberFormat.getCurrencyInstance(locale);
		return numberFormat.format(money);
	}

	public static String getArrivalWindowText(HCTime start, int minutes)
	{
		String text = "";
		if (start != null && minutes >= 1)
		{
			// The product is computed in int, so it is exact up to 35791 minutes and wraps beyond
			// that; for 90 minutes the end is the start plus 5,400,000 ms.
			long arrivalEndTime = start.getTimeInMillis() + minutes * MINUTE_IN_MILLIS;
			Calendar c = Calendar.getInstance();
			c.setTimeInMillis(arrivalEndTime);
			// The end HCTime is given the start's time zone; for 90 minutes from 9:00 am the text
			// reads "9:00 am - 10:30 am".
			HCTime end = new HCTime(c, start.getTime_zone());
			text = start.getFormattedTime(ARRIVAL_TIME_FORMAT).toLowerCase() + " - " + end.getFormattedTime(ARRIVAL_TIME_FORMAT).toLowerCase();
		}
		return text;
	}

	public static boolean isSameDay(HCTime eventDate, HCTime dateSelector)
	{

		if (eventDate == null || dateSelector == null)
		{
			return false;
		}
		// Both sides use the same pattern, which has no time fields, so two times on the same
		// weekday, month, day and two-digit year compare equal whatever their clock time.
		String eventDateString = eventDate.getFormattedTime(JOB_DATE_FORMAT);
		String monthViewDateString = dateSelector.getFormattedTime(JOB_DATE_FORMAT);
		return monthViewDateString.equals(eventDateString);
	}

	public static List<EventListItem> mapProtocolEventToViewObject(Event[] mEvents, ListJobEstimateItem[] mJobEstimates)

	{
		List<EventListItem> combineEventAndJobList = new ArrayList<EventListItem>();
		addEventsToCombineList(combineEventAndJobList, mEvents);

		addJobsToCombineList(combineEventAndJobList, mJobEstimates);

		// Events are added before jobs and Collections.sort is stable, so an event and a job with
		// equal start times keep the event first.
		sortJobsAndEventsList(combineEventAndJobList);

		return combineEventAndJobList;

	}

	private static void addEventsToCombineList(List<EventListItem> combineEventAndJobList, Event[] mEvents)
	{
		if (mEvents != null)
		{
			// The two helpers apply opposite tests to the same fields, so each event lands in
			// exactly one group; every event needs non-null start and end times.
			List<Event> events = extractMultiDaysEvents(mEvents);
			List<Event> nonMultidayEvents = getNonMultiDaysEvents(mEvents);
			List<Event> combine = mergeExpandedMultiDaysAndNonMultiDaysEvents(events, nonMultidayEvents);

			for (Event event : combine)
			{
				EventListItem item = new EventListItem();
				item.setType(EventListItem.TYPE_EVENT);
				item.setDisplayName(event.getDisplayName());
				item.setServiceAddress(event.getServiceAddress());
				item.setEndTime(event.getEndTime());
				item.setStartTime(event.getStartTime());
				item.setId(event.getId());
				item.setServicePros(event.getServicePros());
				// Duration arrives in milliseconds and is stored as whole seconds, so 5400000
				// becomes 5400.
				item.setDuration((int) (event.getDuration() / 1000));
				item.setMultiDaysDuration(event.getMultiDaysDuration());
				item.setEventPositionInMultiDaysEvent(event.getEventPositionInMultiDaysEvent());
				item.setMultiDaysEvent(event.isMultiDaysEvent());
				item.setMultiDaysStartTime(event.getMultiDaysStartTime());
				item.setMultiDaysEndTime(event.getMultiDaysEndTime());
				// The event must have at least one service pro; the first one supplies the id and
				// the name.
				item.setServiceProId(event.getServicePros()[0].getId());
				item.setServiceProName(event.getServicePros()[0].getFullName());
				item.setOwnedByPro(event.isOwnedByPro());
				item.setRecurring(event.isRecurring());
				combineEventAndJobList.add(item);
			}
		}
	}

	private static List<Event> mergeExpandedMultiDaysAndNonMultiDaysEvents(List<Event> expandedMultiDaysEvents, List<Event> nonMultiDaysEvents)
	{
		List<Event> combineList = new ArrayList<Event>();
		combineList.addAll(expandedMultiDaysEvents);
		combineList.addAll(nonMultiDaysEvents);
		// This sort orders the day pieces among the same-day events before conversion; the full
		// list is sorted again after jobs are added.
		sortEventsList(combineList);
		return combineList;
	}

	private static List<Event> getNonMultiDaysEvents(Event[] mEvents)
	{
		List<Event> nonMultiDaysEvents = new ArrayList<Event>();

		for (Event event : mEvents)
		{
			Calendar calStart = Calendar.getInstance();
			Calendar calEnd = Calendar.getInstance();
			calStart.setTimeInMillis(event.getStartTime().getTimeInMillis());
			calEnd.setTimeInMillis(event.getEndTime().getTimeInMillis());

			int start_year = calStart.get(Calendar.YEAR);
			int end_year = calEnd.get(Calendar.YEAR);
			int start_month = calStart.get(Calendar.MONTH);
			int end_month = calEnd.get(Calendar.MONTH);
			int start_day = calStart.get(Calendar.DAY_OF_MONTH);
			int end_day = calEnd.get(Calendar.DAY_OF_MONTH);
			// Year, month and day are read in the default time zone, so an event that ends just
			// past midnight counts as multi-day.
			if (start_year == end_year && start_month == end_month && start_day == end_day)
			{
				nonMultiDaysEvents.add(event);
			}
		}

		return nonMultiDaysEvents;
	}

	private static List<Event> extractMultiDaysEvents(Event[] mEvents)
	{
		List<Event> multiDaysEvents = new ArrayList<Event>();
		for (Event event : mEvents)
		{
			Calendar calStart = Calendar.getInstance();
			Calendar calEnd = Calendar.getInstance();
			calStart.setTimeInMillis(event.getStartTime().getTimeInMillis());
			calEnd.setTimeInMillis(event.getEndTime().getTimeInMillis());

			// Its an event which spans through multiple days if start and end date is not same.
			int start_year = calStart.get(Calendar.YEAR);
			int end_year = calEnd.get(Calendar.YEAR);
			int start_month = calStart.get(Calendar.MONTH);
			int end_month = calEnd.get(Calendar.MONTH);
			int start_day = calStart.get(Calendar.DAY_OF_MONTH);
			int end_day = calEnd.get(Calendar.DAY_OF_MONTH);

			if (start_year != end_year || start_month != end_month || start_day != end_day)
			{
				multiDaysEvents.add(event);
			}
		}

		// Only events that fail the same-day test are expanded, and the result holds day pieces,
		// never the original events.
		return expandMultiDaysEvents(multiDaysEvents);
	}

	/**
	 * divide the multi days event in different sub events.
	 * 
	 * @param multiDaysEvents events spanning more than one day
	 * @return one sub event per day of each multi days event
	 */
	private static List<Event> expandMultiDaysEvents(List<Event> multiDaysEvents)
	{
		List<Event> expandedEvents = new ArrayList<Event>();
		for (Event event : multiDaysEvents)
		{
			Calendar calStart = Calendar.getInstance();
			Calendar calEnd = Calendar.getInstance();
			calStart.setTimeInMillis(event.getStartTime().getTimeInMillis());
			calEnd.setTimeInMillis(event.getEndTime().getTimeInMillis());
			int start_year = calStart.get(Calendar.YEAR);
			int end_year = calEnd.get(Calendar.YEAR);
			int start_day_of_year = calStart.get(Calendar.DAY_OF_YEAR);
			int end_day_of_year = calEnd.get(Calendar.DAY_OF_YEAR);
			// diff counts the day boundaries crossed, so an event becomes diff + 1 pieces; an
			// event from day 100 to day 102 gives diff 2 and three pieces.
			int diff = end_day_of_year - start_day_of_year;
			// Across a year end, count the days left in the start year and add the end day: start
			// day 364 of a 365-day year and end day 2 give 1 + 2 = 3, which means four pieces.
			if (start_year != end_year)
			{
				int daysInFirstDate = calStart.getActualMaximum(Calendar.DAY_OF_YEAR) - start_day_of_year;
				diff = daysInFirstDate + end_day_of_year;
			}

			for (int i = 0; i <= diff; i++)
			{
				if (i == 0)
				{
					// first day
					Calendar endCal = Calendar.getInstance();
					endCal.setTimeInMillis(event.getStartTime().getTimeInMillis());
					// The first piece keeps the real start and ends at 23:59:59 that day;
					// milliseconds stay as in the start time.
					endCal.set(Calendar.HOUR_OF_DAY, 23);
					endCal.set(Calendar.MINUTE, 59);
					endCal.set(Calendar.SECOND, 59);

					Event newEvent = getNewEvent(event);
					newEvent.setStartTime(event.getStartTime());
					newEvent.setEndTime(new HCTime(endCal, calStart.getTimeZone()));
					long durationInSeconds = event.getDuration() / (1000);
					// multiDaysDuration is the original event's getDuration divided by 1000, the
					// same value for every piece that sets it.
					newEvent.setMultiDaysDuration(durationInSeconds);
					newEvent.setMultiDaysEvent(true);
					// position = 0 --> It means that, it is the first event of the series of multiple days event.
					newEvent.setEventPositionInMultiDaysEvent(Event.START);
					expandedEvents.add(newEvent);
				}
				else if (i == diff)
				{
					// last day
					Calendar startCal = Calendar.getInstance();
					startCal.setTimeInMillis(event.getEndTime().getTimeInMillis());
					// The last piece starts at 00:00:00 of the end day and keeps the real end.
					startCal.set(Calendar.HOUR_OF_DAY, 0);
					startCal.set(Calendar.MINUTE, 0);
					startCal.set(Calendar.SECOND, 0);

					Event newEvent = getNewEvent(event);
					newEvent.setStartTime(new HCTime(startCal, calEnd.getTimeZone()));
					newEvent.setEndTime(event.getEndTime());
					// position = 2 --> It means that, it is the last event of the series of multiple days event.
					newEvent.setEventPositionInMultiDaysEvent(Event.END);
					newEvent.setMultiDaysEvent(true);
					expandedEvents.add(newEvent);

				}
				else
				{
					// All days in between
					Calendar cal = Calendar.getInstance();
					cal.setTimeInMillis(event.getStartTime().getTimeInMillis());
					int dayOfYear = cal.get(Calendar.DAY_OF_YEAR);
					dayOfYear = dayOfYear + i;
					// Calendar is lenient by default, so a day of year past the year's length
					// rolls into the next year: 364 + 2 in a 365-day year becomes day 1.
					cal.set(Calendar.DAY_OF_YEAR, dayOfYear);
					cal.set(Calendar.HOUR_OF_DAY, 0);
					cal.set(Calendar.MINUTE, 0);
					cal.set(Calendar.SECOND, 0);

					Calendar endCal = Calendar.getInstance();
					// endCal copies the piece's start, so its end falls on the same day at
					// 23:59:59.
					endCal.setTime(cal.getTime());
					endCal.set(Calendar.HOUR_OF_DAY, 23);
					endCal.set(Calendar.MINUTE, 59);
					endCal.set(Calendar.SECOND, 59);

					Event newEvent = getNewEvent(event);
					newEvent.setStartTime(new HCTime(cal, calEnd.getTimeZone()));
					newEvent.setEndTime(new HCTime(endCal, calEnd.getTimeZone()));
					long durationInSeconds = event.getDuration() / (1000);
					newEvent.setMultiDaysDuration(durationInSeconds);
					// position = 1 --> It means that, it is the in between the series of multiple days event.
					newEvent.setEventPositionInMultiDaysEvent(Event.MIDDLE);
					newEvent.setMultiDaysEvent(true);
					expandedEvents.add(newEvent);
				}
			}
		}

		return expandedEvents;
	}

	private static Event getNewEvent(Event event)
	{
		Event mEvent = new Event();
		mEvent.setDisplayName(event.getDisplayName());
		mEvent.setServiceAddress(event.getServiceAddress());
		mEvent.setId(event.getId());
		mEvent.setIsUnscheduled(event.isUnscheduled());
		mEvent.setOwnedByPro(event.isOwnedByPro());
		mEvent.setRecurring(event.isRecurring());
		mEvent.setServicePros(event.getServicePros());
		// Each piece keeps the full original span here, which cannot be recovered from the piece's
		// own start and end; the caller sets start, end and position.
		mEvent.setMultiDaysStartTime(event.getStartTime());
		mEvent.setMultiDaysEndTime(event.getEndTime());
		return mEvent;
	}

	private static void addJobsToCombineList(List<EventListItem> combineEventAndJobList, ListJobEstimateItem[] mJobEstimates)
	{
		if (mJobEstimates != null)
		{
			for (ListJobEstimateItem listJobHistoryItem : mJobEstimates)
			{
				EventListItem item = new EventListItem();
				// isEstimate alone decides the type, and anything else is listed as a job.
				item.setType(listJobHistoryItem.isEstimate() ? EventListItem.TYPE_ESTIMATE : EventListItem.TYPE_JOB);
				item.setDisplayName(listJobHistoryItem.getDisplayName());
				item.setAddress(listJobHistoryItem.getAddress());
				item.setServiceAddress(listJobHistoryItem.getServiceAddress());
				item.setArrivalWindowMinutes(listJobHistoryItem.getArrivalWindowMinutes());

				item.setEndTime(listJobHistoryItem.getEndTime());
				// A job's start comes from getWhen, and the final sort orders by that value.
				item.setStartTime(listJobHistoryItem.getWhen());
				item.setId(listJobHistoryItem.getId());
				item.setServicePros(listJobHistoryItem.getServicePros());
				// Milliseconds become whole seconds, the same unit used for events.
				item.setDuration((int) (listJobHistoryItem.getDuration() / 1000));
				item.setIsInProgress(listJobHistoryItem.isInProgress());
				item.setIsPaymentFailure(listJobHistoryItem.isPaymentFailure());
				item.setOutstandingBalance(listJobHistoryItem.getOutstandingBalance());
				item.setTotalAmount(listJobHistoryItem.getTotalAmount());
				item.setIsInvoiced(listJobHistoryItem.isInvoiced());
				item.setCustomerName(listJobHistoryItem.getCustomerName());
				item.setIsCreatedJobFromEstimate(listJobHistoryItem.isCreatedJobFromEstimate());
				item.setIsUnscheduled(listJobHistoryItem.isUnscheduled());
				item.setIsCompleted(listJobHistoryItem.isCompleted());
				item.setServiceProId(listJobHistoryItem.getServiceProId());
				item.setServiceProName(listJobHistoryItem.getServiceProName());
				item.setOwnedByPro(listJobHistoryItem.isOwnedByPro());
				item.setApprovalStatus(listJobHistoryItem.getApprovalStatus());
				item.setSourceType(listJobHistoryItem.getSourceType());
				combineEventAndJobList.add(item);
			}
		}
	}

	private static void sortEventsList(List<Event> list)
	{
		Collections.sort(list, new Comparator<Event>()
		{

			@Override
			public int compare(Event lhs, Event rhs)
			{
				// A null entry or a null start time sorts before everything else.
				if (lhs == null || lhs.getStartTime() == null)
				{
					return -1;
				}
				else if (rhs == null || rhs.getStartTime() == null)
				{
					return 1;
				}
				else
				{
					long d1 = lhs.getStartTime().getTimeInMillis();
					long d2 = rhs.getStartTime().getTimeInMillis();
					// The explicit three-way comparison avoids casting a long difference to int.
					return d1 == d2 ? 0 : d1 > d2 ? 1 : -1;
				}
			}

		});
	}

	private static void sortJobsAndEventsList(List<EventListItem> list)

	{
		Collections.sort(list, new Comparator<EventListItem>()
		{

			@Override
			public int compare(EventListItem lhs, EventListItem rhs)
			{
				// Same ordering as sortEventsList, applied to converted items: null entries or
				// start times first, then ascending start milliseconds.
				if (lhs == null || lhs.getStartTime() == null)
				{
					return -1;
				}
				else if (rhs == null || rhs.getStartTime() == null)
				{
					return 1;
				}
				else
				{
					long d1 = lhs.getStartTime().getTimeInMillis();
					long d2 = rhs.getStartTime().getTimeInMillis();
					return d1 == d2 ? 0 : d1 > d2 ? 1 : -1;
				}
			}
		});
	}

}
