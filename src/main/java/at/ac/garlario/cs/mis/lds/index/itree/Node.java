package at.ac.garlario.cs.mis.lds.index.itree;

import java.util.List;

/**
 * Tree node split around a median value, with links to left and right child nodes.
 */
public interface Node<T>
{

    List<Interval<T>> getL();
    List<Interval<T>> getR();
    T getMedian();

    Node<T> getLeft();
    void setLeft(Node<T> left);
    Node<T> getRight();
    void setRight(Node<T> right);
    Interval<T> getLeftmost();
    Interval<T> getRightmost();
    int height();

	/**
     * @param recursive if true the left+right subtrees will be counted as well
     */
    int size(boolean recursive);

    Node<T> getMergedNode();

    String toString(boolean recursive, boolean intervalList);
    Node<T> createNode(T median);

}
