#!/usr/bin/env bash
# Points the backend's host names at this machine (the backend stand-in listens on 127.0.0.1:443). Needs root.
for h in api.example api.service.example api.appupdate.example web.service.example; do
  grep -qE "^[^#]*[[:space:]]$h([[:space:]]|\$)" /etc/hosts || echo "127.0.0.1 $h" >> /etc/hosts
done
