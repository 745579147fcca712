package REUSER;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class JResults$2 implements ActionListener
{

    
    private final JResults results;
    
    JResults$2(JResults results)
    {
        this.results = results;
    }

    public void actionPerformed(ActionEvent e)
    {
        JResults.access$100(results, JResults.access$200(results));
    }
}
