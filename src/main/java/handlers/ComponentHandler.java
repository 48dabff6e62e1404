// Stands for the library interface UpdateUtils implements (not identified; none of its members is called through it).
package handlers;

public interface ComponentHandler {
}
