// Stand-in for media3 TS's SectionPayloadReader (shrunk name): compile-only.
package w3;

public interface a0_2 {
    void b(o1.m0_2 adjuster, p2.q output, e0_2 idGenerator);

    void c(o1.z_2 data);
}
