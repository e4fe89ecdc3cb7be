#!/bin/sh
# Starts Debian's Samba on 127.0.0.1 only, as the SMB server of the shared-folders tests (run as
# root): NetBIOS name ZAPPITINAS, share "videos", user "zappiti" with password "zappiti". SMB1 is
# enabled: jcifs 1.3.17 speaks only SMB1. The RPC server that lists the shares runs from the start.
set -e
dir=/tmp/zappiti-samba
for pidfile in $dir/pid/*.pid; do
  [ -f "$pidfile" ] && kill "$(cat "$pidfile")" 2>/dev/null || true
done
mkdir -p $dir/videos $dir/private $dir/lock $dir/state $dir/cache $dir/pid
cat > $dir/smb.conf <<CONF
[global]
  netbios name = ZAPPITINAS
  workgroup = WORKGROUP
  interfaces = 127.0.0.1/8
  bind interfaces only = yes
  server min protocol = NT1
  ntlm auth = yes
  server role = standalone server
  passdb backend = tdbsam
  rpc start on demand helpers = no
  private dir = $dir/private
  lock directory = $dir/lock
  state directory = $dir/state
  cache directory = $dir/cache
  pid directory = $dir/pid
  log file = $dir/log.%m
[videos]
  path = $dir/videos
  read only = no
CONF
id zappiti >/dev/null 2>&1 || useradd -M -s /usr/sbin/nologin zappiti
printf 'zappiti\nzappiti\n' | smbpasswd -c $dir/smb.conf -s -a zappiti >/dev/null
/usr/libexec/samba/samba-dcerpcd -D --libexec-rpcds -s $dir/smb.conf
smbd -D -s $dir/smb.conf
