// Stands for the event type ComponentHandler.handleEvent takes (the library type is not identified; none of its members is read).
package events;

public class Signal {
}
