package tab10.inventory.onestock.data.models;

/**
 * Gson body of the server's getversion answer; only the success of the call is checked.
 */
public class Information {
}
