// Stand-in for Umeng social share (com.umeng.socialize.bean): what a share was about, handed to SnsPostListener.
package com.umeng.socialize.bean;

public class SocializeEntity {
}
