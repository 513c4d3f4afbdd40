/*
 * Collects statistics about a tree: start and end times, a node count, and a histogram that
 * addNodeLoad builds up one call at a time. The values are set from outside through the setters,
 * and toString reports the duration with an ms label.
 */
package at.ac.garlario.cs.mis.lds.index.itree;

import java.util.HashMap;
import java.util.Map;

public class TreeStatistics
{

    protected long startTime = 0;
    protected long endTime = 0;
    protected int nodeCount = 0;

    /**
     * Maps each value passed to addNodeLoad to the number of calls made with it.
     */
    protected Map<Integer, Integer> hist = new HashMap<Integer, Integer>();

    public long getDuration()
    {
        // Both times default to 0, so if only endTime is set, the result equals endTime.
        return endTime - startTime;
    }

    public long getStartTime()
    {
        return startTime;
    }

    public void setStartTime(long startTime)
    {
        this.startTime = startTime;
    }

    public long getEndTime()
    {
        return endTime;
    }

    public void setEndTime(long endTime)
    {
        this.endTime = endTime;
    }

    public int getNodeCount()
    {
        return nodeCount;
    }

    public void setNodeCount(int nodeCount)
    {
        this.nodeCount = nodeCount;
    }

    public Map<Integer, Integer> getHist()
    {
        return hist;
    }

    public void setHist(Map<Integer, Integer> hist)
    {
        this.hist = hist;
    }

    /**
     * Starts an unseen key at zero and then increments it: calls with 2, 2 and 5 leave {2=2, 5=1}.
     */
    public void addNodeLoad(Integer icount)
    {
        Integer num = hist.get(icount);
        if (num == null)
        {
            num = 0;
        }
        
        num++;
        hist.put(icount, num);
    }

    @Override
    public String toString()
    {
        return "TreeStatistics duration: " + getDuration() + "ms. nodes: " + getNodeCount() + "(" + hist + ")";
    }

}
