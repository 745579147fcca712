package REUSER;

import java.awt.print.PageFormat;

/** the interface that needs to be implemented in order for a Reuser
    class to communicate with a JResults class */

public interface JResultsInvoker {

    public void putPageFormat(PageFormat pf);

}
