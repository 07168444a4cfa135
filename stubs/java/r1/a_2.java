// Stand-in for a Firebase encoders internal type that c_2 names; empty, only so it compiles.
package r1;

public class a_2 {
}
