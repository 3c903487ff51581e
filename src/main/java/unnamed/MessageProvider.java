package unnamed;

/**
 * Looks up text by key and fills its positional placeholders from one, two or three values, or
 * from an array.
 */
public interface MessageProvider {

	String getMessage(String key);

	String getFormattedMessage(String key, Object valueToInsert);

	String getFormattedMessage(String key, Object firstValueToInsert, Object secondValueToInsert);

	String getFormattedMessage(String key, Object firstValueToInsert, Object secondValueToInsert, Object thirdValueToInsert);

	String getFormattedMessage(String key, Object[] valuesToInsert);
}
