/*
 * Nests frame buffers so only the top one is bound: push ends the current top before beginning the
 * new one, and pop rebinds the one beneath.
 */
package unnamed;

import com.badlogic.gdx.graphics.glutils.FrameBuffer;

import java.util.Stack;

public class FrameBufferStack {
	private Stack<FrameBuffer> buffers = new Stack<FrameBuffer>();
	
	public void push(FrameBuffer buffer) {
		if(!buffers.isEmpty()) buffers.peek().end();
		buffers.push(buffer).begin();
	}
	
	public void pop() {
		buffers.pop().end();
		if(!buffers.isEmpty()) buffers.peek().begin();
	}
}
