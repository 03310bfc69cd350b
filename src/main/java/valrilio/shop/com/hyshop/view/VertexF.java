/*
 * Holds a float point and a link to the next vertex in a chain.
 */
package valrilio.shop.com.hyshop.view;

class VertexF {
    public float x, y;
    public VertexF next;

    public VertexF() {
    }

    public VertexF(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
