package at.ac.garlario.cs.mis.lds.index.itree;

public class QueryStatistics
{

    protected long startTime = 0;
    protected long endTime = 0;
    protected int nodesVisited = 0;

    public void setStartTime(long startTime)
    {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime)
    {
        this.endTime = endTime;
    }

    public void incNodesVisited()
    {
        nodesVisited++;
    }

    /**
     * The duration covers the traversal only; it is zero until both times are set.
     */
    @Override
    public String toString()
    {
        return "QueryStatistics duration: " + (endTime - startTime) + "ms. nodes visited: " + nodesVisited;
    }

}
