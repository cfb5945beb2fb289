package unnamed;

/** Something to read bytes from into a Buffer. */
public interface Source {
    BaseTimeout timeout();

    void close();

    long read(long count, Buffer sink);
}
