package tab10.inventory.onestock;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Date helpers. Stored dates are epoch ms; the server exchanges "yyyy-MM-dd HH:mm:ss" text in the
 * device's time zone.
 */
public class Globalfunction {

    public static String formatDateTime(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
    }

    /**
     * Returns 0 when the text is not "yyyy-MM-dd HH:mm:ss".
     */
    public static long convertdatetotimestamp(String date) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * Local midnight of the "yyyy-MM-dd" day the text starts with; a trailing time is ignored.
     * Returns 0 when the text does not start with a date.
     */
    public static long convertdateonlytotimestamp(String date) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd").parse(date).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    public static String formatDate(Date date) {
        return new SimpleDateFormat("dd/MM/yyyy").format(date);
    }

    public static String formatDateShowOnreciepts(Date date) {
        return new SimpleDateFormat("dd/MM/yyyy HH:mm").format(date);
    }

    /**
     * Same "d/M/yyyy" text the expiry DatePicker writes.
     */
    public static String formatDateex(Date date) {
        return new SimpleDateFormat("d/M/yyyy").format(date);
    }
}
