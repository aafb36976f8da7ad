package e.b.a.u;

public class i {
}
