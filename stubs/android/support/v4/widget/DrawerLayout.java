// Stand-in for the Android support library's DrawerLayout (not served on Maven Central):
// only declared as a field type.
package android.support.v4.widget;

/**
 * Not a View, unlike the library's DrawerLayout, so no layout can hold one.
 */
public class DrawerLayout {
}
