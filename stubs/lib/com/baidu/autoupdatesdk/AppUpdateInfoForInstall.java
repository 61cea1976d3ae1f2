// Stand-in for the update SDK's type of an already downloaded package; this stand-in never has one.
package com.baidu.autoupdatesdk;

public class AppUpdateInfoForInstall {
}
