package iso;

import app.message.AbstractMessage;
import app.message.Message2;

import java.io.PrintStream;
import java.util.Hashtable;

public abstract class ISOComponent extends AbstractMessage implements Cloneable {

    public abstract int unpack(byte[] buf);

    @Override
    public Message2 copy() {
        throw new UnsupportedOperationException("Not available in ISOComponent");
    }

    public ISOComponent getParent() {
        return null;
    }

    public Object getValue() throws ISOException {
        throw new ISOException("N/A in Composite");
    }

    public void addComponent(ISOComponent ac) throws ISOException {
        throw new ISOException("Can't add to Leaf");
    }

    @Override
    public abstract void dump(PrintStream p, String indent);

    public abstract void setValue(Object v);

    public abstract byte[] pack();

    public int getChildCount() {
        return 0;
    }

    @Override
    public Message2 duplicate() {
        throw new UnsupportedOperationException("Not available in ISOComponent");
    }

    public Object getChildValue() throws ISOException {
        throw new ISOException("N/A in Composite");
    }

    public Hashtable getChildren() {
        return new Hashtable();
    }

    public void removeChild(int fldNumber) throws ISOException {
        throw new ISOException("Can't remove from Leaf");
    }

    @Override
    public Object clone() {
        return copy();
    }

}
