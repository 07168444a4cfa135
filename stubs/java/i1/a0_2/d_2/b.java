// Stand-in for a Firebase Crashlytics internal type that y_2 names; empty, only so it compiles.
package i1.a0_2.d_2;

public class b {
}
