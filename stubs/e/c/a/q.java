package e.c.a; public class q {}
