package air.tv.join.play.android;

/**
 * Prints the app version code.
 */
public class GetVersionCode
{
    /**
     * Always prints the fixed value 12 and ignores any arguments.
     */
    public static void main( String args[] )
    {
        System.out.println("12");
    }
}
