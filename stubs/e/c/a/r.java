package e.c.a; public class r<T> { public r(){} }
