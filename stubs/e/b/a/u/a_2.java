package e.b.a.u;

public class a_2 {
}
