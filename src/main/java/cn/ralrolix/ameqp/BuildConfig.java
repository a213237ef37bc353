package cn.ralrolix.ameqp;

/*** Automatically generated class. Do not modify.*/ 
public final class BuildConfig 
{ 
	public final static boolean DEBUG=true; 
}
