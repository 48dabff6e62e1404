// Stands for the input an activity-result contract takes (the library type is not identified; none of its members is read).
package contracts;

public class ResultRequest {
}
