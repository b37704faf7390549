/*
 * Static helpers shared by the UI: SDK version checks, permission result checks, an alert dialog,
 * bitmap scaling and circular cropping, phone number validation, dp and pixel conversion, distance
 * between two locations, percent and currency formatting and parsing, keyboard hiding, state code
 * extraction from an address, duration text and a text colour chosen for a background. Most
 * helpers stand alone. validatePhoneNumber depends on validateLength, which in turn uses
 * isInteger. getPercentString and getPercentValue build the percent format with the same settings,
 * so a string produced by one can be read back by the other. The private constructor leaves static
 * calls as the only use.
 */
package dranelio.ui.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.inputmethod.InputMethodManager;

import dranelio.services.common.response.objects.ProUser;
import dranelio.services.common.util.DecimalFormatUtil;
import dranelio.services.pro.account.HCLocation;
import dranelio.ui.R;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Utils {

    /**
     * Disable constructor to prevent instantiation.
     */
    private Utils() {

    }

    /**
     * Check if the current device's SDK version supports froyo. [SDK 8]
     */
    public static boolean hasFroyo() {
        // Uses >= so that any later release also counts as supporting the named version; the same
        // holds for each check below.
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO);
    }

    /**
     * Check if the current device's SDK version supports gingerbread. [SDK 9]
     */
    public static boolean hasGingerbread() {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD);
    }

    /**
     * Check if the current device's SDK version supports honeycomb. [SDK 11]
     */
    public static boolean hasHoneycomb() {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB);
    }

    /**
     * Check if the current device's SDK version supports honeycomb MR1. [SDK 12]
     */
    public static boolean hasHoneycombMR1() {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1);
    }

    /**
     * Check if the current device's SDK version supports Jelly Bean. [SDK 16]
     */
    public static boolean hasJellyBean() {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN);
    }

    /**
     * Check if the current device's SDK version supports KitKat. [SDK 19]
     */
    public static boolean hasKitKat() {
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT);
    }

    /**
     * Checks that all permissions have been granted
     * from a onRequestPermissionsResult call
     */
    public static boolean isPermissionGranted(int[] grantResults) {
        // An empty array, as delivered when the permission request was interrupted, counts as not
        // granted.
        if(grantResults.length < 1) {
            return false;
        }

        // A single denied entry makes the whole result false.
        for(int result : grantResults) {
            if(result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }

        return true;
    }

    public static boolean isTrialExpired(ProUser proUser) {
        // Expiry is judged only by whether the user may still add a job; no date is checked here,
        // and proUser must not be null.
        return !proUser.canAddJob();
    }

    public static void showExpiredDialog(Context context, String alertMessage) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // The only button has a null listener, so tapping it simply dismisses the dialog;
        // setCancelable lets back or an outside tap dismiss it too.
        builder.setMessage(alertMessage).setNegativeButton(R.string.alert_ok, null).setCancelable(true);
        AlertDialog alert = builder.create();
        alert.show();
    }

    // scale bitmap to fit the view, keeping its aspect ratio
    public static Bitmap resizeImageForImageView(Bitmap bitmap, int ivWidth, int ivHeight) {
        int originalWidth = bitmap.getWidth();
        int originalHeight = bitmap.getHeight();
        int newWidth = -1;
        int newHeight = -1;

        float multFactor = -1.0F;
        // The longer side takes the view's matching dimension and the shorter side is scaled by
        // the ratio; e.g. 400x800 into a 300x600 view gives height 600, factor 0.5, width 300.
        if (originalHeight > originalWidth) {
            newHeight = ivHeight;
            multFactor = (float)originalWidth / (float)originalHeight;
            newWidth = (int) (newHeight * multFactor);
        } else if (originalWidth > originalHeight) {
            newWidth = ivWidth;
            multFactor = (float)originalHeight / (float)originalWidth;
            newHeight = (int) (newWidth * multFactor);
        } else if (originalHeight == originalWidth) {
            // A square bitmap uses the smaller view dimension for both sides, e.g. 500x500 into a
            // 300x200 view gives 200x200.
            newHeight = ivHeight < ivWidth ? ivHeight : ivWidth;
            newWidth = ivHeight < ivWidth ? ivHeight : ivWidth;
        }
        // Passing false turns off bilinear filtering, so scaling uses nearest neighbour sampling.
        return Bitmap.createScaledBitmap(bitmap, newWidth, newHeight, false);
    }

    public static Bitmap getCircleBitmap(Bitmap bitmap) {
        // ARGB_8888 keeps an alpha channel so the area outside the oval can stay transparent.
        final Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
                bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(output);

        // Red only serves as an opaque mask; it never shows, because SRC_IN keeps the bitmap's own
        // pixels where the mask is drawn.
        final int color = Color.RED;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);

        paint.setAntiAlias(true);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        // The oval fills the whole bitmap rect, so a non-square bitmap yields an ellipse rather
        // than a circle.
        canvas.drawOval(rectF, paint);

        // SRC_IN draws the bitmap only where the oval is already opaque, cropping it to that
        // shape.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        return output;
    }

    public static boolean validatePhoneNumber(String phoneNumber) {
        // Checks the digit count and leading digit first, and only then checks the text against
        // Android's PHONE pattern.
        boolean hasCorrectNumberOfDigits = validateLength(phoneNumber);

        if (hasCorrectNumberOfDigits) {
            return android.util.Patterns.PHONE.matcher(phoneNumber).matches();
        }

        return hasCorrectNumberOfDigits;
    }

    private static boolean validateLength(String phoneNumber) {
        // Only these separators are removed; dots, letters or other symbols stay, which makes
        // isInteger fail and the check return false.
        String numDigits = phoneNumber.replace("(", "");
        numDigits = numDigits.replace(")", "");
        numDigits = numDigits.replace(" ", "");
        numDigits = numDigits.replace("-", "");
        numDigits = numDigits.replace("+", "");
        boolean hasCorrectNumberOfDigits = false;
        try {
            // E.g. "+1 (555) 123-4567" becomes "15551234567": 11 digits starting with 1, so it
            // passes. "0555123456" starts with 0 and matches neither branch, so it fails.
            if((numDigits.length() == 10 || numDigits.length() == 11) && isInteger(numDigits)) {
                // if first digit a 1 then length must be 11
                String firstDigitString = String.valueOf(numDigits.charAt(0));
                if ("1".equals(firstDigitString)){
                    if (numDigits.length() == 11){
                        hasCorrectNumberOfDigits = true;
                    }
                    // if first digit 2-9, length must be 10
                }else if (Integer.valueOf(firstDigitString) > 1){
                    if (numDigits.length() == 10){
                        hasCorrectNumberOfDigits = true;
                    }
                }
            }
        } catch (Exception e) {

        }
        // Any exception thrown above is swallowed and leaves the result at false.
        return hasCorrectNumberOfDigits;
    }

    /**
     * Empty text, non-digit text and values outside the long range all throw inside Long.valueOf
     * and give false.
     */
    public static boolean isInteger(String input)  {
        try  {
            // Long, so that the 10 and 11 digit phone numbers validateLength checks fit.
            Long.valueOf(input);
            return true;
        } catch( Exception e) {
            return false;
        }
    }

    /**
     * Logs, at debug level, a Base64 encoded "SHA" digest of each signing certificate of this
     * package; it returns nothing, and lookup failures are only logged.
     */
    public static void getKeyHash(Context context){
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                Log.d("KeyHash:", Base64.encodeToString(md.digest(), Base64.DEFAULT));
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("name not found", e.toString());

        } catch (NoSuchAlgorithmException e) {
            Log.e("no such an algorithm", e.toString());

        }
    }

    public static int convertDpToPixel(int dp, DisplayMetrics metrics){
        // Multiplies by the display density and truncates, e.g. 10 dp at density 1.5 gives 15.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
    }

    public static int convertPixelsToDp(int px, DisplayMetrics metrics){
        // Computes px * densityDpi / 160 in integer arithmetic, truncating the result; e.g. 30 at
        // 240 dpi gives 45.
        return px * metrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT;
    }

    /**
     * Note that this result may be 0.0 if you try to get values for an Address that was built with lat/lon from the HCLocation object
     * for which you are getting a distance
     */
    public static float distanceBetween(HCLocation hcLocation1, HCLocation hcLocation2) {
        // Both points become Location objects carrying only latitude and longitude, and distanceTo
        // returns the distance between them in metres.
        Location location1 = location(hcLocation1);
        Location location2 = location(hcLocation2);
        return location1.distanceTo(location2);
    }

    private static Location location(HCLocation hcLocation) {
        // The provider name is only a label on the object; no location provider is queried.
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(hcLocation.getLatitude());
        location.setLongitude(hcLocation.getLongitude());
        return location;
    }

    public static String getPercentString(double percent) {
        NumberFormat percentFormat = NumberFormat.getPercentInstance();
        // The percent format multiplies by 100 before formatting, so 0.0825 becomes "8.25%" in the
        // default locale, with up to four fraction digits kept.
        percentFormat.setMaximumFractionDigits(4);
        return percentFormat.format(percent);
    }

    public static String amountDisplayString(double amount) {
        // The symbol, locale and rounding of the result all come from the format that
        // DecimalFormatUtil returns.
        NumberFormat currencyFormat = DecimalFormatUtil.getCurrencyFormatInstance();
        return currencyFormat.format(amount);
    }

    public static double getPercentValue(String percentString) {
        NumberFormat percentFormat = NumberFormat.getPercentInstance();
        percentFormat.setMaximumFractionDigits(4);
        double value = 0.0;
        try {
            // Parsing divides by 100, so "8.25%" gives 0.0825; text that does not parse, such as a
            // number without the percent sign, leaves the result at 0.0.
            value = percentFormat.parse(percentString).doubleValue();
        } catch(ParseException e) {

        }
        return value;
    }

    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm= (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The window token is taken from the decor view, so the keyboard is hidden whichever view
        // has focus; nothing happens when no text is being accepted.
        if (imm.isAcceptingText()) {
            imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    public static String getUSStateCode(Address address) {
        String addressText = "";
        // Each address line is appended after a leading space, so a code at the start of a line
        // still has the space before it that the pattern needs.
        for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
            if (address.getAddressLine(i) != null) {
                addressText = addressText + " " + address.getAddressLine(i);
            }
        }
        String fragment = "";
        String stateCode = "";
        // Upper-casing the text first also lets lower-case codes match. E.g. " 12 Main St,
        // Springfield, IL 62701, USA" is cut before "USA", and " IL " is the only match, giving
        // "IL".
        Pattern p = Pattern.compile(" [A-Z]{2} ");
        int usa = addressText.toUpperCase().indexOf("USA");
        if (usa < 0) {
            usa = addressText.toUpperCase().indexOf("CANADA");
        }
        // When neither "USA" nor "CANADA" appears, the result stays "". When several codes match,
        // the loop keeps the last one before the country.
        if (usa > 0) {
            fragment = addressText.toUpperCase().substring(0, usa);
            Matcher m = p.matcher(fragment);
            while (m.find()) {
                String recStateCode = m.group().trim();
                stateCode = recStateCode;
            }
        }
        return stateCode;
    }

    public static String getDurationStringForSeconds(long seconds) {
        // E.g. 90061 seconds: 1 day; 25 total hours minus 24 gives 1; 1501 total minutes minus 25
        // * 60 gives 1; so the result is "1d 1h 1m".
        long days = (int) TimeUnit.SECONDS.toDays(seconds);
        long hours = TimeUnit.SECONDS.toHours(seconds) - (days * 24);
        long minutes = TimeUnit.SECONDS.toMinutes(seconds) - (TimeUnit.SECONDS.toHours(seconds)* 60);

        String timeText = "";

        // Zero parts are omitted and leftover seconds are dropped, so anything under 60 seconds
        // returns "" and exactly one day returns "1d ".
        if(days > 0) {
            timeText = timeText.concat(days + "d ");
        }

        if(hours > 0) {
            timeText = timeText.concat(hours + "h ");
        }

        if(minutes > 0) {
            timeText = timeText.concat(minutes + "m");
        }

        return timeText;
    }

    public static int getTextColorByBackgroundColor(String backgroundColor) {
        // The colour is a hex string without "#". E.g. "ff0000" parses to 16711680, which is above
        // the threshold and gives black text, while "00ff00" parses to 65280 and gives white.
        String textColor = Integer.parseInt(backgroundColor, 16) > 8388607 ? "#000000" : "#ffffff";
        return Color.parseColor(textColor);
    }
}
