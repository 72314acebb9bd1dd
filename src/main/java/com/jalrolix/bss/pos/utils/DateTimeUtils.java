/*
 * Converts between Date objects and strings in fixed patterns, builds month-start dates, and tests
 * whether a moment falls inside a daily HH:mm window. Each call creates its own SimpleDateFormat,
 * so no formatter state is shared between calls or threads. The window checks first pass both
 * bounds through validateTime. They then fix the bounds to the day being tested by prefixing that
 * day's yyyyMMdd string and parsing with "yyyyMMddHH:mm".
 */
package com.jalrolix.bss.pos.utils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateTimeUtils {

	/**Static convert string to time
	 * @param message
	 * @param pattern
	 * @return null if exception occur
	 */
	public static Date convertStringToTime(String message, String pattern){
		// On a parse failure the message is printed and null is returned instead of an exception,
		// so callers must check for null.
		SimpleDateFormat sd = new SimpleDateFormat(pattern);
		try {
			return sd.parse(message);
		} catch (Exception ex) {
			System.out.println("Date ParseException, string value:" + message);
			return null;
		}
	}
	
	/**Get date time with milliseconds and format "dd/MM/yyyy HH:mm:ss:SSS"
	 * @return
	 */
	public static String getDateWhitMilliseconds() {
		Calendar calendar = Calendar.getInstance();
		SimpleDateFormat df = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss:SSS");
		return df.format(calendar.getTime());
	}
	
	/**
	 * Expects yyyy-MM-dd and delegates to convertStringToTime, so a bad string yields null rather
	 * than an exception.
	 */
	public static Date convertStringToDate(String message) throws Exception {
		return convertStringToTime(message, "yyyy-MM-dd");
	}

	/**
	 * @param date
	 *            date input
	 * @param pattern
	 *            : Type of pattern convert
	 * @return time with format {pattern}
	 * @throws Exception
	 */
	public static String convertDateToString(Date date, String pattern)
			throws Exception {
		SimpleDateFormat sd = new SimpleDateFormat(pattern);
		// A null date gives an empty string rather than an exception.
		if (date == null) {
			return "";
		} else {
			try {
				return sd.format(date);
			} catch (Exception e) {
				throw e;
			}
		}
	}

	/**
	 * @param date
	 *            date
	 * @return time with format yyyy-MM-dd
	 * @throws Exception
	 */
	public static String convertDateToString(Date date) throws Exception {
		return convertDateToString(date, "yyyy-MM-dd");
	}

	public static String getSysdate() throws Exception {
		Calendar c = Calendar.getInstance();
		return convertDateToString(c.getTime());
	}

	public static String getSysDateTime() throws Exception {
		Calendar c = Calendar.getInstance();
		SimpleDateFormat sd = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
		try {
			return sd.format(c.getTime());
		} catch (Exception e) {
			throw e;
		}
	}

	public static String getSysDateTime(String pattern) throws Exception {
		Calendar c = Calendar.getInstance();
		SimpleDateFormat sd = new SimpleDateFormat(pattern);
		try {
			return sd.format(c.getTime());
		} catch (Exception e) {
			throw e;
		}
	}

	public static Date convertStringToDateTime(String message) throws Exception {
		return convertStringToTime(message, "dd/MM/yyyy HH:mm:ss");
	}

	/**
	 * Formats only day, month and year as dd/MM/yyyy; hours and minutes are dropped.
	 */
	public static String convertDateTimeToString(Date d) throws Exception {
		SimpleDateFormat sd = new SimpleDateFormat("dd/MM/yyyy");
		try {
			return sd.format(d);
		} catch (Exception e) {
			throw e;
		}
	}

	public static java.sql.Date convertToSqlDate(Date d) {
		// d must not be null; the SQL date carries the same millisecond value.
		return new java.sql.Date((d).getTime());
	}

	/**
	 * Maps a month number from 1 to 12 to "01/MM/" followed by the current year, so 3 gives
	 * "01/03/" plus this year; any other number keeps the initial "01/01/".
	 */
	public static String parseDate(int number) {
		Calendar cal = Calendar.getInstance();
		String strDate = "01/01/";
		switch (number) {
		case 1:
			strDate = "01/01/";
			break;
		case 2:
			strDate = "01/02/";
			break;
		case 3:
			strDate = "01/03/";
			break;
		case 4:
			strDate = "01/04/";
			break;
		case 5:
			strDate = "01/05/";
			break;
		case 6:
			strDate = "01/06/";
			break;
		case 7:
			strDate = "01/07/";
			break;
		case 8:
			strDate = "01/08/";
			break;
		case 9:
			strDate = "01/09/";
			break;
		case 10:
			strDate = "01/10/";
			break;
		case 11:
			strDate = "01/11/";
			break;
		case 12:
			strDate = "01/12/";
			break;
		}
		strDate += cal.get(Calendar.YEAR);
		return strDate;
	}

	public static Date getFirstDayOfCurrentMonth() {
		Calendar calendar = Calendar.getInstance();
		// Setting year, month and day leaves hour, minute and second untouched, so the result is
		// the first of this month at the current time of day.
		calendar.set(calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH), calendar.get(Calendar.DATE));
		calendar.set(Calendar.DATE, calendar
				.getActualMinimum(Calendar.DAY_OF_MONTH));
		return calendar.getTime();
	}

	public static Date getFirstDayOfMonthBefore() {
		Calendar calendar = Calendar.getInstance();
		// Calendar is lenient, so in January the month value 0 - 1 = -1 rolls back to December of
		// the previous year; the day is already 1 before the next set repeats it.
		calendar.set(calendar.get(Calendar.YEAR),
				calendar.get(Calendar.MONTH) - 1, 1);
		calendar.set(Calendar.DATE, calendar
				.getActualMinimum(Calendar.DAY_OF_MONTH));
		return calendar.getTime();
	}

	public static Date getMaxDate(Date date1, Date date2) {
		// Returns the later of two dates, or date1 when they are equal; if either argument or both
		// are null the result is null.
		if (date1 != null && date2 != null) {
			if (date1.before(date2)) {
				return date2;
			} else {
				return date1;
			}

		} else if (date1 == null && date2 == null) {
			return date1;
		} else {
			return null;
		}
	}
	/**
	 * check chuoi nhap vao co dung dinh dang thoi gian hay khong
	 * @param time
	 * @return
	 */
	public static boolean validateTime(String time){
		try {
			if(time.length()!=5){
				return false;
			}
			String []tempArray = time.split(":");
			int hour = Integer.parseInt(tempArray[0]);
			if(hour<0 || hour>23){
				return false;
			}
			int min = Integer.parseInt(tempArray[1]);
			if(min<0 || min>59){
				return false;
			}
		} catch (Exception e) {
			return false;
		}
		return true;
	}
	/**
	 *        kiem tra xem thoi gian hien tai co nam trong khoang tu starttime den endtime khong
	 * @param startTime 
	 * @param endTime
	 * @return
	 */
	public static boolean checkCurrentTimeBetween(String startTime ,String endTime) throws Exception{
		if(!validateTime(startTime)){
			return false;
		}
		if(!validateTime(endTime)){
			return false;
		}
		Date currentDate = new Date();
		String currentDateStr = convertDateToString(currentDate,"yyyyMMdd");
		// Prefixing today's yyyyMMdd lets the two HH:mm bounds be parsed as full instants on the
		// current day.
		SimpleDateFormat sf = new SimpleDateFormat("yyyyMMddHH:mm");
		Date startDate = sf.parse(currentDateStr+startTime);
		Date endDate = sf.parse(currentDateStr+endTime);
		// When start is before end the window lies within one day, and the result is true only
		// when now is strictly between the bounds.
		if(startDate.before(endDate)){
			if(currentDate.before(endDate)){
				if(currentDate.after(startDate)){
					return true;
				}
			}
		}else if(startDate.after(endDate)){
			// When start is after end the window wraps past midnight. The lenient parser turns
			// "24:00" into the next day's 00:00, so for 22:00 to 06:00 a time of 23:15 matches the
			// first clause and 05:00 matches the second.
			Date endDay = sf.parse(currentDateStr+"24:00");
			Date startDay = sf.parse(currentDateStr+"00:00");
			if((currentDate.before(endDay)&&currentDate.after(startDate))||(currentDate.before(endDate)&&currentDate.after(startDay))){
				return true;
			}
		}else{
			// Equal bounds: the current time is cut to the minute by formatting and reparsing it,
			// so the result is true only during that single minute.
			String currentTime = sf.format(currentDate);
			Date cDate = sf.parse(currentTime);
			if(cDate.equals(startDate)){
				return true;
			}
		}	
		return false;
	}
	/** ktra xem current date co nam giua startime va endtime hay ko
	 * @param currentDate
	 * @param startTime
	 * @param endTime
	 * @return
	 * @throws Exception
	 */
	 public static boolean checkTimeBetween(Date currentDate, String startTime ,String endTime) throws Exception{
	     if(!validateTime(startTime)){
	    	 return false;
	          }
	     if(!validateTime(endTime)){
	           return false;
	          }
	     // Both bounds are fixed to the calendar day of currentDate; the result is true when
	     // currentDate lies strictly between them or equals either bound to the millisecond.
	     String currentDateStr = convertDateToString(currentDate,"yyyyMMdd");
	     SimpleDateFormat sf = new SimpleDateFormat("yyyyMMddHH:mm");
	     Date startDate = sf.parse(currentDateStr+startTime);
	     Date endDate = sf.parse(currentDateStr+endTime);
	     if (currentDate.after(startDate) && currentDate.before(endDate)) {
			return true;
		}
	     if (currentDate.compareTo(endDate) == 0 || currentDate.compareTo(startDate) == 0) {
			return true;
		}
	     return false;
	}
	public static boolean checkDateBefore(int year1,int month1,int date1, int year2,int month2,int date2) {

		try {

			// This deprecated constructor counts the year from 1900 and the month from 0. The
			// result is true when the first date is on or before the second, and also when any
			// exception is caught.
			Date currentDate = new Date(year1,month1,date1);
			Date referenceDate = new Date(year2,month2,date2);
			
			if(currentDate.after(referenceDate))
				return false;

		} catch (Exception e) {

			return true;
		}
		return true;
	}
	public static String getDateFromMilliseconds(long milliseconds){
		try {
			DateFormat formatter;
			formatter = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
			// format accepts a Number, so the long is read as epoch milliseconds; any failure
			// yields an empty string.
			return formatter.format(milliseconds);
		} catch (Exception e) {
			return "";
		}
	}
	public static long getMillisecondsFromDate(String date){
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
		try {
			// Parses dd/MM/yyyy as midnight in the default time zone; a parse failure returns 0.
			Date tempDate = dateFormat.parse(date);
			if(tempDate != null){
				return tempDate.getTime();
			}else return 0;
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
	}
}
