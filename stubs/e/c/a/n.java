package e.c.a; public class n {}
