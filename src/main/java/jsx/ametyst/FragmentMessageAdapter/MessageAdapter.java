/*
 * Declares an empty public class with no fields or methods.
 */
package jsx.ametyst.FragmentMessageAdapter;

public class MessageAdapter {
}
