// Stand-in for the Android support library's DefaultItemAnimator (not served on Maven Central):
// the stand-in RecyclerView does not animate.
package android.support.v7.widget;

public class DefaultItemAnimator extends RecyclerView.ItemAnimator {
}
